// Stand-in for the IDE platform's settings tree (host code, not served).
package com.intellij.openapi.options.newEditor

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project

object SettingsTreeView {
  /** The project a page belongs to: the given one; pages of the stand-in platform carry none of their own. */
  @JvmStatic
  fun prepareProject(project: Project?, configurable: Configurable?): Project? = project
}

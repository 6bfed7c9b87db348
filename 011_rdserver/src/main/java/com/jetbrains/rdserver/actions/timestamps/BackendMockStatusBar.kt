package com.jetbrains.rdserver.actions.timestamps

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBar

/** The status bar of a client's window, as the host's actions see it: its project, its editor and its text. */
class BackendMockStatusBar(override val project: Project?, private val fileEditor: FileEditor?) : StatusBar {
  override fun getCurrentEditor(): FileEditor? = fileEditor

  override var info: String? = null
}

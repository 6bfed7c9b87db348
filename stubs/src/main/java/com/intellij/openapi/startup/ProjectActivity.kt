// Stand-in for the IDE platform's startup activity (host code, not served): run once after a
// project is opened.
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface ProjectActivity {
  suspend fun execute(project: Project)
}

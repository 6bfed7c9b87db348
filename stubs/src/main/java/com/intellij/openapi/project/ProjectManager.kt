// Stand-in for the IDE platform's project manager (host code, not served): the projects the start
// has opened, and the default project that settings without a project belong to.
package com.intellij.openapi.project

import java.util.concurrent.CopyOnWriteArrayList

class ProjectManager {
  val defaultProject: Project by lazy { ProjectImpl("Default", System.getProperty("user.home")) }

  private val opened = CopyOnWriteArrayList<Project>()

  val openProjects: Array<Project> get() = opened.toTypedArray()

  fun projectOpened(project: Project) {
    opened.add(project)
  }

  companion object {
    private val INSTANCE = ProjectManager()

    @JvmStatic
    fun getInstance(): ProjectManager = INSTANCE
  }
}

// Stand-in for the IDE platform's project manager (host code, not served): the default project, the
// template whose settings new projects start from, made on first request (in the configuration
// directory) and announced on the application's message bus.
package com.intellij.openapi.project

import com.intellij.idea.PluginRegistry
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.impl.DefaultProjectListener

class ProjectManager private constructor() {
  val defaultProject: Project by lazy {
    PluginRegistry.openProject("Default", PathManager.getConfigPath()).also {
      ApplicationManager.getApplication().messageBus.syncPublisher(DefaultProjectListener.TOPIC).defaultProjectImplCreated(it)
    }
  }

  companion object {
    private val INSTANCE = ProjectManager()

    @JvmStatic
    fun getInstance(): ProjectManager = INSTANCE
  }
}

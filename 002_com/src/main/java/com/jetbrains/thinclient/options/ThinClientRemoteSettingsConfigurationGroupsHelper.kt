package com.jetbrains.thinclient.options

import com.intellij.idea.PluginRegistry
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

/** Finds the settings pages that the host's pages link to. */
class ThinClientRemoteSettingsConfigurationGroupsHelper(private val session: ClientAppSession) {
  /** A new instance of the page registered under [id], in [project] or, for null, in the default project. */
  fun getConfigurableFromId(project: Project?, id: String): Configurable? =
    PluginRegistry.createConfigurable(id, project ?: ProjectManager.getInstance().defaultProject)

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsConfigurationGroupsHelper =
      session.getService(ThinClientRemoteSettingsConfigurationGroupsHelper::class.java) ?: error("No settings groups helper in $session")
  }
}

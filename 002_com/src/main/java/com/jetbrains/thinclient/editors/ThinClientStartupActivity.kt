/*
 * After a project opens, execute hands the project and this activity to ThinClientStartupNotifier;
 * notifyAboutImportedConfigs builds one information notification in the Thin Client group listing
 * the imported files and where they came from.
 */
package com.jetbrains.thinclient.editors

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ConfigImportHelper
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.thinclient.PlatformFrontendSplitBundle

/** After a project opens, tells the user which settings the client imported at its first start. */
internal class ThinClientStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    ThinClientStartupNotifier(project, this).notifyIfNotDisposed()
  }

  fun notifyAboutImportedConfigs(project: Project) {
    val imported = ConfigImportHelper.getImportedFiles()
    // With no imported files the method returns before building any notification.
    if (imported.isEmpty()) return
    // The file names are joined with a comma and space into the content, after the place they were
    // imported from.
    Notification(
      NOTIFICATION_GROUP,
      PlatformFrontendSplitBundle.message("notification.imported.configs.title"),
      PlatformFrontendSplitBundle.message("notification.imported.configs.content", ConfigImportHelper.importedFrom,
                                          imported.joinToString(", ")),
      NotificationType.INFORMATION,
    ).notify(project)
  }

  companion object {
    const val NOTIFICATION_GROUP: String = "Thin Client"
  }
}

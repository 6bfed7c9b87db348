package com.jetbrains.thinclient.editors

import com.intellij.openapi.project.Project

/**
 * Notifies about imported configs unless the project has already been disposed.
 */
internal class ThinClientStartupNotifier(
    private val project: Project,
    private val activity: ThinClientStartupActivity,
) {
  fun notifyIfNotDisposed() {
    if (project.isDisposed) return
    activity.notifyAboutImportedConfigs(project)
  }
}

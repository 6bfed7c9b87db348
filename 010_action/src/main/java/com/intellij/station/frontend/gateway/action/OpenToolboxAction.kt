/*
 * Sets its text from the bundle on every update and, when performed, asks the application-level
 * service to open the launcher. Because update only reads the bundle, it runs on a background
 * thread.
 */
package com.intellij.station.frontend.gateway.action

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.station.frontend.StationFrontendBundle
import com.intellij.station.frontend.action.ToolboxWelcomeRemdevService

/**
 * Inline child of both combined actions: hands remote development over to the launcher program.
 */
class OpenToolboxAction : DumbAwareAction() {
  /**
   * BGT runs update off the event thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.text = StationFrontendBundle.message("action.OpenToolbox.text")
  }

  override fun actionPerformed(e: AnActionEvent) {
    service<ToolboxWelcomeRemdevService>().openToolbox()
  }
}

/*
 * Flips a saved boolean in CombinedRemdevState when performed. On each update its text is chosen
 * from the current value, offering to unset the default when it is on and to set it when it is
 * off.
 */
package com.intellij.station.frontend.gateway.action

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.station.frontend.StationFrontendBundle

/**
 * Inline child of both combined actions: switches the saved default between the classic launcher
 * and the promo/SSH flow.
 */
class ToggleDefaultAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // The flag is read again on every update, so the text follows the latest saved value.
    val useGateway = service<CombinedRemdevState>().isUseGatewayAsDefault
    e.presentation.text = StationFrontendBundle.message(if (useGateway) "action.ToggleDefault.unset.text" else "action.ToggleDefault.set.text")
  }

  override fun actionPerformed(e: AnActionEvent) {
    val state = service<CombinedRemdevState>()
    // Each run inverts the flag, so two runs leave it as it was.
    state.isUseGatewayAsDefault = !state.isUseGatewayAsDefault
  }
}

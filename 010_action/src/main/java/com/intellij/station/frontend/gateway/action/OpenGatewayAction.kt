/*
 * Action that calls openGateway and labels itself with bundle text plus a hint, placing the hint
 * according to where the action is shown.
 */
package com.intellij.station.frontend.gateway.action

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.station.frontend.StationFrontendBundle

class OpenGatewayAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    val classicRemdevText = StationFrontendBundle.message("action.WelcomeOpenGateway.text")
    val classicRemdevHint = StationFrontendBundle.message("action.classic.hint")
    // In the main menu the hint is folded into the label as "text (hint)". Everywhere else it goes
    // into the SECONDARY_TEXT property beside the plain text.
    if (e.getPlace() == "MainMenu") {
      e.getPresentation().setText("$classicRemdevText ($classicRemdevHint)")
    }
    else {
      e.getPresentation().setText(classicRemdevText)
      e.getPresentation().putClientProperty<String>(ActionUtil.SECONDARY_TEXT, classicRemdevHint)
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    openGateway(e)
  }
}

/*
 * Welcome-screen remote development button, hidden unless both the registry flag and a commercial
 * edition are present. Each update shows a spinner while the Toolbox remdev service reports it is
 * running. It also attaches inline Toolbox, Gateway and default-toggle actions with a popup hint.
 * A click reads CombinedRemdevState: if Gateway is the default, it opens Gateway directly.
 * Otherwise the Toolbox service either shows its promo popup or starts a new SSH connection.
 */
package com.intellij.station.frontend.gateway.action

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeScreenActionsUtil
import com.intellij.station.frontend.StationFrontendBundle
import com.intellij.station.frontend.action.ToolboxWelcomeRemdevPanel
import com.intellij.station.frontend.action.ToolboxWelcomeRemdevService
import com.intellij.ui.AnimatedIcon
import com.intellij.util.PlatformUtils

class CombinedWelcomeRemdevAction : DumbAwareAction() {
  /**
   * Update only reads a registry flag, a data key and service state, so it runs on a background
   * thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    val presentation = e.presentation
    if (!Registry.`is`("station.enable.welcome.screen.promo") || !PlatformUtils.isCommercialEdition()) {
      presentation.setEnabledAndVisible(false)
      return
    }
    // The data key may be absent. Comparing against TRUE treats null as false and keeps the
    // default icon.
    if (java.lang.Boolean.TRUE == e.getData(WelcomeScreenActionsUtil.NON_MODAL_WELCOME_SCREEN)) {
      e.presentation.icon = AllIcons.Nodes.Plugin
    }
    val showProgress = service<ToolboxWelcomeRemdevService>().isRunning.value
    // The right icon is cleared explicitly when idle, so a spinner set by an earlier update does
    // not linger.
    presentation.putClientProperty(
      WelcomeScreenActionsUtil.TEXT_BUTTON_RIGHT_ICON,
      if (showProgress) AnimatedIcon.Default.INSTANCE else null
    )
    // A new list is built on every update, and its order fixes the inline order, with a separator
    // before the toggle.
    val inlineActions = listOf(
      OpenToolboxAction(),
      OpenGatewayAction(),
      Separator.getInstance(),
      ToggleDefaultAction()
    )
    presentation.putClientProperty(ActionUtil.INLINE_ACTIONS, inlineActions)
    presentation.putClientProperty(WelcomeScreenActionsUtil.INLINE_ACTIONS_POPUP_AD_TEXT,
                                   StationFrontendBundle.message("action.CombinedWelcomeRemdevAction.popupHint"))
  }

  override fun actionPerformed(e: AnActionEvent) {
    if (service<CombinedRemdevState>().isUseGatewayAsDefault) {
      openGateway(e)
    }
    else {
      val remdevService = service<ToolboxWelcomeRemdevService>()
      if (remdevService.shouldShowPromoPopup()) {
        ToolboxWelcomeRemdevPanel.showPopup(e)
      }
      else {
        remdevService.createNewSshConnection(e.getProject())
      }
    }
  }
}

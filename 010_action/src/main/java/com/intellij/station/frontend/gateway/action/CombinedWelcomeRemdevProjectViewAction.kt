/*
 * Project-view counterpart of the welcome remote development entry, built as a group so that its
 * children open as a popup. Clicking the group itself also runs an action. It is hidden under the
 * same registry flag and edition check. A click follows the welcome action's path: Gateway when
 * CombinedRemdevState selects it, otherwise the Toolbox promo popup or a new SSH connection.
 */
package com.intellij.station.frontend.gateway.action

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.util.registry.Registry
import com.intellij.station.frontend.StationFrontendBundle
import com.intellij.station.frontend.action.ToolboxWelcomeRemdevPanel
import com.intellij.station.frontend.action.ToolboxWelcomeRemdevService
import com.intellij.ui.ExperimentalUI
import com.intellij.util.PlatformUtils

class CombinedWelcomeRemdevProjectViewAction : ActionGroup() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    val presentation = e.presentation
    if (!Registry.`is`("station.enable.welcome.screen.promo") || !PlatformUtils.isCommercialEdition()) {
      presentation.setEnabledAndVisible(false)
      return
    }
    // The plugin icon is set only under the new UI; the classic UI keeps the presentation's
    // existing icon.
    if (ExperimentalUI.isNewUI()) {
      e.presentation.icon = AllIcons.Nodes.Plugin
    }
    // isPerformGroup lets a click on the group call actionPerformed, while isPopupGroup shows the
    // children from getChildren as a popup.
    presentation.isPerformGroup = true
    presentation.isPopupGroup = true
    presentation.putClientProperty(ActionUtil.POPUP_AD_TEXT,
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

  /**
   * The event may be null and is unused here. Four new child actions are returned on every call,
   * whatever update decided about visibility.
   */
  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    val inlineActions = listOf(
      OpenToolboxAction(),
      OpenGatewayAction(),
      Separator.getInstance(),
      ToggleDefaultAction()
    )
    return inlineActions.toTypedArray()
  }
}

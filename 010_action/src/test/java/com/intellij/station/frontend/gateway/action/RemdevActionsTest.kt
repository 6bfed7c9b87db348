/*
 * Runs the remote-development welcome actions through a Session whose output is captured, and
 * checks which launcher URL each opens through BrowserUtil.lastOpened. The combined action is
 * checked in three states in order: default set, default unset with the promo not yet shown, and
 * default unset after the promo. The helper event only updates an action at a place without
 * running it, which is how presentation texts and inline actions are read. Further tests cover the
 * project-view group, the flag that hides both actions, and the default surviving a restart.
 */
package com.intellij.station.frontend.gateway.action

import com.intellij.ide.BrowserUtil
import com.intellij.idea.Session
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.SimpleDataContext
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.components.ComponentStore
import com.intellij.openapi.components.service
import com.intellij.station.frontend.StationFrontendBundle
import com.intellij.station.frontend.action.ToolboxWelcomeRemdevService
import java.awt.Window
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RemdevActionsTest {
  private val output = ByteArrayOutputStream()
  private val session = Session(PrintStream(output, true)).apply { execute("open .") }

  /**
   * An empty data context, so update sees no project.
   */
  private fun event(id: String, place: String = "WelcomeScreen"): AnActionEvent {
    val action = ActionManager.getInstance().getAction(id)!!
    // The action is updated before the event is returned, so the presentation reflects the chosen
    // place.
    return AnActionEvent(SimpleDataContext(emptyMap()), action.templatePresentation.clone(), place).also { action.update(it) }
  }

  @Test
  fun `open gateway puts the hint into the text only in the main menu`() {
    val text = StationFrontendBundle.message("action.WelcomeOpenGateway.text")
    val hint = StationFrontendBundle.message("action.classic.hint")
    // In the main menu the performed text carries the hint in brackets after the name.
    session.execute("action WelcomeOpenGateway MainMenu")
    assertTrue(output.toString().contains("performed WelcomeOpenGateway (text: $text ($hint))"))
    assertEquals(GATEWAY_URL, BrowserUtil.lastOpened)

    // At other places the hint moves into the secondary text and the main text stays bare.
    val elsewhere = event("WelcomeOpenGateway").presentation
    assertEquals(text, elsewhere.text)
    assertEquals(hint, elsewhere.getClientProperty(ActionUtil.SECONDARY_TEXT))
  }

  @Test
  fun `combined action follows the saved default, then the promo, then ssh`() {
    val state = service<CombinedRemdevState>()
    state.isUseGatewayAsDefault = true
    session.execute("action CombinedWelcomeRemdevAction")
    assertEquals(GATEWAY_URL, BrowserUtil.lastOpened)
    // The inline actions hold a separator at index 2 and the toggle at index 3.
    val inline = event("CombinedWelcomeRemdevAction").presentation.getClientProperty(ActionUtil.INLINE_ACTIONS)!!
    assertTrue(inline[2] is Separator && inline[3] is ToggleDefaultAction)

    state.isUseGatewayAsDefault = false
    // The promo has not been shown yet in this service, so it is due.
    assertTrue(service<ToolboxWelcomeRemdevService>().shouldShowPromoPopup())
    // With the default unset and the promo due, the action shows the popup and marks it as shown.
    session.execute("action CombinedWelcomeRemdevAction")
    assertFalse(service<ToolboxWelcomeRemdevService>().shouldShowPromoPopup())
    assertTrue(Window.getWindows().any { it.isShowing })
    // Disposing every window removes the popup so it does not linger into later checks.
    Window.getWindows().forEach { it.dispose() }

    // Once the promo has been shown, the action opens the new SSH connection URL.
    session.execute("action CombinedWelcomeRemdevAction")
    assertEquals(ToolboxWelcomeRemdevService.LAUNCHER_URL + "/remote-dev/ssh/new", BrowserUtil.lastOpened)
  }

  @Test
  fun `project view group performs on click and lists the same options`() {
    service<CombinedRemdevState>().isUseGatewayAsDefault = true
    val presentation = event("CombinedWelcomeRemdevProjectViewAction").presentation
    // A perform group runs an action when clicked, and as a popup group it also lists its
    // children.
    assertTrue(presentation.isPerformGroup && presentation.isPopupGroup && presentation.isEnabledAndVisible)
    val group = ActionManager.getInstance().getAction("CombinedWelcomeRemdevProjectViewAction") as ActionGroup
    assertEquals(listOf(OpenToolboxAction::class, OpenGatewayAction::class, Separator::class, ToggleDefaultAction::class),
                 group.getChildren(null).map { it::class })
    // lastOpened is set to a different value first, so the next assertion proves the click opened
    // the gateway URL.
    BrowserUtil.browse("none")
    session.execute("action CombinedWelcomeRemdevProjectViewAction")
    assertEquals(GATEWAY_URL, BrowserUtil.lastOpened)
  }

  @Test
  fun `both combined actions are hidden while the registry flag is off`() {
    // The property set to false turns the flag off until the finally block clears it.
    System.setProperty("station.enable.welcome.screen.promo", "false")
    try {
      assertFalse(event("CombinedWelcomeRemdevAction").presentation.isVisible)
      assertFalse(event("CombinedWelcomeRemdevProjectViewAction").presentation.isVisible)
    }
    finally {
      System.clearProperty("station.enable.welcome.screen.promo")
    }
  }

  @Test
  fun `the saved default survives a restart`() {
    service<CombinedRemdevState>().isUseGatewayAsDefault = true
    // quit is expected to save state, so a new instance loaded from the component store sees the
    // saved flag.
    session.execute("quit")
    val restarted = CombinedRemdevState()
    ComponentStore.load(restarted)
    assertTrue(restarted.isUseGatewayAsDefault)
  }
}

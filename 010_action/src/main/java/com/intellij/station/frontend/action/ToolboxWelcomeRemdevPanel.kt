/*
 * Shows a non-modal dialog with no owner frame: a text label, and below it one button per action.
 * The promo is marked as shown before anything is built, so it counts as shown even if building
 * the dialog fails.
 */
package com.intellij.station.frontend.action

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.station.frontend.StationFrontendBundle
import com.intellij.station.frontend.gateway.action.OpenGatewayAction
import com.intellij.station.frontend.gateway.action.OpenToolboxAction
import java.awt.BorderLayout
import java.awt.Frame
import javax.swing.JButton
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * The promo popup: what the launcher offers, and one button for each way to go on.
 */
object ToolboxWelcomeRemdevPanel {
  @JvmStatic
  fun showPopup(e: AnActionEvent) {
    service<ToolboxWelcomeRemdevService>().promoPopupShown()
    val popup = JDialog(null as Frame?, StationFrontendBundle.message("popup.ToolboxWelcomeRemdev.title"), false)
    val buttons = JPanel()
    for (action in listOf<AnAction>(OpenToolboxAction(), OpenGatewayAction())) {
      // Each action gets its own event on the caller's data context with a clone of its template
      // presentation, and is updated first so the button gets its current text.
      val event = AnActionEvent(e.dataContext, action.templatePresentation.clone(), "WelcomeScreenPopup")
      action.update(event)
      buttons.add(JButton(event.presentation.text).apply {
        // A click closes the popup first, then runs the action with the event made for it.
        addActionListener {
          popup.dispose()
          action.actionPerformed(event)
        }
      })
    }
    popup.contentPane.add(JLabel(StationFrontendBundle.message("popup.ToolboxWelcomeRemdev.text")), BorderLayout.CENTER)
    popup.contentPane.add(buttons, BorderLayout.SOUTH)
    popup.pack()
    // A null component centers the dialog on the screen.
    popup.setLocationRelativeTo(null)
    popup.isVisible = true
  }
}

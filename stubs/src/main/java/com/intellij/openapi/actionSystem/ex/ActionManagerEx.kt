// Stand-in for the IDE platform's action manager extension (host code, not served): performs an
// action with the callbacks around it, and the look of toolbar buttons.
package com.intellij.openapi.actionSystem.ex

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import java.awt.Color
import java.awt.Graphics
import javax.swing.JComponent

/** Whether an action was performed. */
class AnActionResult private constructor(val isPerformed: Boolean) {
  companion object {
    @JvmField
    val PERFORMED: AnActionResult = AnActionResult(true)

    @JvmField
    val IGNORED: AnActionResult = AnActionResult(false)
  }
}

class ActionManagerEx : ActionManager() {
  /** Updates [action] for [event] and, if it is enabled, runs [perform]. */
  fun performWithActionCallbacks(action: AnAction, event: AnActionEvent, perform: Runnable): AnActionResult {
    action.update(event)
    if (!event.presentation.isEnabled) return AnActionResult.IGNORED
    perform.run()
    return AnActionResult.PERFORMED
  }
}

/** How toolbar buttons paint their background. */
open class ActionButtonLook {
  open fun paintBackground(g: Graphics, component: JComponent) {
    g.color = component.background ?: Color.LIGHT_GRAY
    g.fillRect(0, 0, component.width, component.height)
  }

  open fun updateUI() {}

  companion object {
    @JvmField
    val SYSTEM_LOOK: ActionButtonLook = ActionButtonLook()
  }
}

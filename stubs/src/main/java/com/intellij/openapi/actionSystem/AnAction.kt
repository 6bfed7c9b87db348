// Stand-in for the IDE platform's action classes (host code, not served): AnAction, ActionGroup,
// Separator and the thread an update runs on.
package com.intellij.openapi.actionSystem

import com.intellij.ide.DataManager
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.JComponent

enum class ActionUpdateThread { BGT, EDT }

abstract class AnAction {
  /** The text and icon the descriptor gives; each event gets a copy to update. */
  val templatePresentation: Presentation = Presentation()

  open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  open fun update(e: AnActionEvent) {}

  abstract fun actionPerformed(e: AnActionEvent)

  /** Runs the action when one of [shortcuts] is pressed in [component]: it is updated first and performed only if enabled. */
  fun registerCustomShortcutSet(shortcuts: ShortcutSet, component: JComponent?) {
    component ?: return
    val key = "action:" + System.identityHashCode(this)
    for (keyStroke in shortcuts.keyStrokes) component.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, key)
    component.actionMap.put(key, object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) {
        val event = AnActionEvent(DataManager.getInstance().getDataContext(component), templatePresentation.clone(), "keyboard shortcut")
        update(event)
        if (event.presentation.isEnabled) actionPerformed(event)
      }
    })
  }
}

abstract class ActionGroup : AnAction() {
  abstract fun getChildren(e: AnActionEvent?): Array<AnAction>

  override fun actionPerformed(e: AnActionEvent) {}
}

class Separator private constructor() : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {}

  companion object {
    private val INSTANCE = Separator()

    @JvmStatic
    fun getInstance(): Separator = INSTANCE
  }
}

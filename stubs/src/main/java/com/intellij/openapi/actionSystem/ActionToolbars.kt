// Stand-in for the IDE platform's toolbars, shortcuts and the kinds of UI an action is shown in (host
// code, not served).
package com.intellij.openapi.actionSystem

import java.awt.Component
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.KeyStroke

class ActionUiKind private constructor(private val name: String) {
  override fun toString(): String = name

  companion object {
    @JvmField
    val TOOLBAR: ActionUiKind = ActionUiKind("TOOLBAR")
  }
}

/** A toolbar of actions: a component that finds its toolbar can ask it to update its actions. */
interface ActionToolbar {
  val component: JComponent

  fun updateActionsAsync()

  companion object {
    @JvmField
    val DEFAULT_MINIMUM_BUTTON_SIZE: Dimension = Dimension(22, 22)

    /** The toolbar whose component holds [component], if any. */
    @JvmStatic
    fun findToolbarBy(component: Component): ActionToolbar? {
      var parent: Component? = component
      while (parent != null) {
        ((parent as? JComponent)?.getClientProperty(ActionToolbar::class.java) as? ActionToolbar)?.let { return it }
        parent = parent.parent
      }
      return null
    }
  }
}

/** Keys that run an action. */
class CustomShortcutSet(vararg val keyStrokes: KeyStroke)

object CommonShortcuts {
  @JvmField
  val ESCAPE: CustomShortcutSet = CustomShortcutSet(KeyStroke.getKeyStroke("ESCAPE"))

  @JvmField
  val ENTER: CustomShortcutSet = CustomShortcutSet(KeyStroke.getKeyStroke("ENTER"))
}

// Stand-in for the IDE platform's UI components and helpers (host code, not served): popup captions,
// splitters, synthetic clicks, the window of a component and the marks that tell how a component
// is transferred to a remote client.
package com.intellij.ui

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Window
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JSplitPane
import javax.swing.SwingUtilities

open class CaptionPanel : JPanel(BorderLayout())

class TitlePanel(private val regularIcon: Icon?, private val inactiveIcon: Icon?) : CaptionPanel() {
  private val label = JLabel("", regularIcon, JLabel.LEADING)

  init {
    add(label, BorderLayout.CENTER)
  }

  fun setText(text: String) {
    label.text = text
  }

  fun setActive(active: Boolean) {
    label.icon = if (active) regularIcon else inactiveIcon
  }
}

class JBSplitter(vertical: Boolean = false) : JSplitPane(if (vertical) VERTICAL_SPLIT else HORIZONTAL_SPLIT)

interface ActiveComponent {
  fun setActive(active: Boolean)
  fun getComponent(): JComponent
}

object ComponentUtil {
  /** The nearest parent of [component] (itself included) that is a [type]. */
  @JvmStatic
  fun <T> getParentOfType(type: Class<out T>, component: Component?): T? {
    var current = component
    while (current != null) {
      if (type.isInstance(current)) return type.cast(current)
      current = current.parent
    }
    return null
  }

  @JvmStatic
  fun getWindow(component: Component?): Window? = when (component) {
    null -> null
    is Window -> component
    else -> SwingUtilities.getWindowAncestor(component)
  }
}

object ClickListener {
  /** A click made by the program rather than by the mouse. */
  class SyntheticClickEvent(source: Component, time: Long, modifiers: Int, x: Int, y: Int, clickCount: Int, popupTrigger: Boolean, button: Int) :
    MouseEvent(source, MOUSE_CLICKED, time, modifiers, x, y, clickCount, popupTrigger, button)
}

/**
 * How a component goes to a remote client: as a native control when it marks itself so, or drawn
 * on the host otherwise. Components carry the marks as client properties.
 */
object RemoteTransferUIManager {
  const val WELL_BE_CONTROLIZABLE = "RemoteTransferUIManager.wellBeControlizable"
  const val FORBID_BE_CONTROLIZATION_IN_LUX = "RemoteTransferUIManager.forbidBeControlizationInLux"
  const val PAINTED_QUICKLY = "RemoteTransferUIManager.paintedQuickly"

  private fun mark(target: Any?, key: String): Boolean = when (target) {
    is JComponent -> target.getClientProperty(key) == true
    is com.intellij.openapi.editor.Editor -> target.contentComponent.getClientProperty(key) == true
    else -> false
  }

  @JvmStatic
  fun isWellBeControlizable(component: Any?): Boolean = mark(component, WELL_BE_CONTROLIZABLE)

  @JvmStatic
  fun isBeControlizationForbiddenInLux(target: Any?): Boolean = mark(target, FORBID_BE_CONTROLIZATION_IN_LUX)

  @JvmStatic
  fun isPaintedQuickly(component: Any?): Boolean = mark(component, PAINTED_QUICKLY)
}

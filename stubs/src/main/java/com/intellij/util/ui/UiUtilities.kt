// Stand-in for the IDE platform's UI helpers (host code, not served): the empty-state text of a
// component, scaled insets, position trackers, mnemonics and the client properties that mark a
// component as showing or give it a foster parent.
package com.intellij.util.ui

import com.intellij.openapi.Disposable
import com.intellij.ui.awt.RelativePoint
import java.awt.Component
import java.awt.Insets
import javax.swing.JComponent

open class StatusText {
  var text: String = ""
    private set

  fun setText(text: String): StatusText = apply { this.text = text }

  override fun toString(): String = text
}

open class JBInsets(top: Int, left: Int, bottom: Int, right: Int) : Insets(top, left, bottom, right)

/** Tells where a popup's point is for as long as it shows. */
abstract class PositionTracker<T>(val component: Component) : Disposable {
  abstract fun recalculateLocation(target: T): RelativePoint?

  override fun dispose() {}

  /** A tracker of one fixed point. */
  class Static<T>(private val point: RelativePoint?) : PositionTracker<T>(point?.component ?: javax.swing.JLabel()) {
    override fun recalculateLocation(target: T): RelativePoint? = point
  }
}

object UIUtil {
  private const val FOSTER_PARENT = "JComponent.fosterParent"
  private const val SHOWING = "JComponent.markedAsShowing"

  @JvmStatic
  fun setFosterParent(component: Component?, parent: Component?) {
    (component as? JComponent)?.putClientProperty(FOSTER_PARENT, parent)
    (component as? java.awt.Window)?.let { (it as? javax.swing.RootPaneContainer)?.rootPane?.putClientProperty(FOSTER_PARENT, parent) }
  }

  @JvmStatic
  fun markAsShowing(component: JComponent, value: Boolean) {
    component.putClientProperty(SHOWING, if (value) true else null)
  }

  /** The index of the character after the mnemonic marker '&' (or '_'), or -1. */
  @JvmStatic
  fun getDisplayMnemonicIndex(text: String): Int {
    val index = text.indexOfFirst { it == '&' || it == '\u001B' }
    return if (index < 0 || index == text.length - 1) -1 else index
  }

  @JvmStatic
  fun removeMnemonic(text: String): String {
    val index = getDisplayMnemonicIndex(text)
    return if (index < 0) text else text.removeRange(index, index + 1)
  }
}

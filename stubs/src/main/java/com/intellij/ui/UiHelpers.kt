// Stand-in for the IDE platform's UI helpers and colours (host code, not served).
package com.intellij.ui

import java.awt.Color
import java.awt.Component
import java.awt.RenderingHints
import javax.swing.SwingUtilities
import javax.swing.UIManager
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

/** An ancestor listener that ignores what it is not told to handle. */
abstract class AncestorListenerAdapter : AncestorListener {
  override fun ancestorAdded(event: AncestorEvent?) {}

  override fun ancestorRemoved(event: AncestorEvent?) {}

  override fun ancestorMoved(event: AncestorEvent?) {}
}

object AppUIUtil {
  /** The fractional-metrics hint for UI text: the JDK's default. */
  @JvmStatic
  fun getAdjustedFractionalMetricsValue(): Any = RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT

  @JvmStatic
  fun invokeOnEdt(action: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) action.run() else SwingUtilities.invokeLater(action)
  }
}

/** A colour of the look and feel, with [Color]'s own when the look and feel has none. */
open class JBColor(rgb: Int) : Color(rgb) {
  companion object {
    @JvmField val MAGENTA: Color = Color.MAGENTA
    @JvmField val ORANGE: Color = Color.ORANGE
    @JvmField val RED: Color = Color.RED

    @JvmField
    val PanelBackground: Color = UIManager.getColor("Panel.background") ?: Color(0xF2F2F2)

    /** The look and feel's colour [name], else [default]. */
    @JvmStatic
    fun namedColor(name: String, default: Color): Color = UIManager.getColor(name) ?: default

    @JvmStatic
    fun foreground(): Color = UIManager.getColor("Label.foreground") ?: Color.BLACK
  }
}

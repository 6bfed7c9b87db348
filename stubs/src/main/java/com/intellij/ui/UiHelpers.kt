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
  /** The application icon: a blank placeholder of the asked size (the art is not to be had). */
  @JvmStatic
  fun loadApplicationIcon(context: com.intellij.ui.scale.ScaleContext, size: Int): javax.swing.Icon = com.intellij.icons.EmptyIcon(size)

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
  /** A colour with a light and a dark variant; the stand-in platform has only the light look and feel. */
  constructor(regular: Color, dark: Color) : this(regular.rgb)

  companion object {
    @JvmField val PINK: JBColor = JBColor(Color.PINK, Color(255, 95, 135))
    @JvmField val gray: JBColor = JBColor(Color.GRAY, Color.GRAY)

    @JvmStatic
    fun namedColor(name: String, default: JBColor): JBColor = UIManager.getColor(name)?.let { JBColor(it.rgb) } ?: default

    @JvmStatic
    fun background(): JBColor = JBColor(PanelBackground.rgb)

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

// Stand-in for the IDE platform's UI utilities (host code, not served).
package com.intellij.util.ui

import com.intellij.util.containers.JBIterable
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Font
import javax.swing.SwingUtilities

object UIUtil {
  /** The component and all the components inside it, parents before children. */
  @JvmStatic
  fun uiTraverser(root: Component): Traverser = Traverser(root)

  class Traverser internal constructor(private val root: Component) {
    fun preOrderDfsTraversal(): JBIterable<Component> = JBIterable.from(collect(root, ArrayList()))

    private fun collect(component: Component, into: MutableList<Component>): List<Component> {
      into.add(component)
      (component as? Container)?.components?.forEach { collect(it, into) }
      return into
    }
  }

  /** Lays out the component and everything inside it. */
  @JvmStatic
  fun layoutRecursively(component: Component) {
    (component as? Container)?.let { container ->
      container.doLayout()
      container.components.forEach(::layoutRecursively)
    }
  }

  @JvmStatic
  fun toAlpha(color: Color, alpha: Int): Color = Color(color.red, color.green, color.blue, alpha.coerceIn(0, 255))

  /** The font, falling back to the logical dialog font for characters it lacks. */
  @JvmStatic
  fun getFontWithFallback(font: Font): Font = if (font.family == Font.DIALOG) font else Font(Font.DIALOG, font.style, font.size).deriveFont(font.size2D)

  @JvmStatic
  fun invokeLaterIfNeeded(action: () -> Unit) {
    if (SwingUtilities.isEventDispatchThread()) action() else SwingUtilities.invokeLater(action)
  }
}

// Stand-in for the IDE platform's UI helpers (host code, not served): the empty-state text of a
// component, scaled insets, position trackers, mnemonics, list and label colours, a CSS font rule
// and the client properties that mark a component as showing or give it a foster parent.
package com.intellij.util.ui

import com.intellij.openapi.Disposable
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.containers.JBIterable
import java.awt.Component
import java.awt.Insets
import javax.swing.JComponent

open class StatusText {
  var text: String = ""
    private set

  fun setText(text: String): StatusText = apply { this.text = text }

  override fun toString(): String = text
}

open class JBInsets(top: Int, left: Int, bottom: Int, right: Int) : Insets(top, left, bottom, right) {
  companion object {
    @JvmStatic
    fun emptyInsets(): JBInsets = JBInsets(0, 0, 0, 0)

    /** Insets worked out when asked for; [default] stands before there is a value. */
    @JvmStatic
    fun create(supplier: java.util.function.Supplier<Insets>, default: Insets): JBInsets {
      val insets = supplier.get() ?: default
      return JBInsets(insets.top, insets.left, insets.bottom, insets.right)
    }
  }
}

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
  fun getListBackground(): java.awt.Color = javax.swing.UIManager.getColor("List.background")

  @JvmStatic
  fun getListBackground(selected: Boolean, focused: Boolean): java.awt.Color =
    if (selected) javax.swing.UIManager.getColor("List.selectionBackground") else getListBackground()

  @JvmStatic
  fun getListForeground(selected: Boolean, focused: Boolean): java.awt.Color =
    javax.swing.UIManager.getColor(if (selected) "List.selectionForeground" else "List.foreground")

  @JvmStatic
  fun getLabelDisabledForeground(): java.awt.Color = javax.swing.UIManager.getColor("Label.disabledForeground")

  /** The stand-in platform has only the light Swing look and feel. */
  @JvmStatic
  fun isUnderDarcula(): Boolean = false

  /** A CSS rule for the body text in [font] and [foreground], links in [link], list items marked with [liImg]. */
  @JvmStatic
  fun getCssFontDeclaration(font: java.awt.Font, foreground: java.awt.Color?, link: java.awt.Color?, liImg: String?): String {
    fun hex(color: java.awt.Color) = String.format("#%02x%02x%02x", color.red, color.green, color.blue)
    val css = StringBuilder("<style>body, div, td, p {font-family: '${font.family}'; font-size: ${font.size}pt;")
    if (foreground != null) css.append(" color: ${hex(foreground)};")
    css.append('}')
    if (link != null) css.append(" a {color: ${hex(link)};}")
    if (liImg != null) css.append(" li {list-style-image: url('$liImg');}")
    return css.append("</style>").toString()
  }

  @JvmStatic
  fun setFosterParent(component: Component?, parent: Component?) {
    (component as? JComponent)?.putClientProperty(FOSTER_PARENT, parent)
    (component as? java.awt.Window)?.let { (it as? javax.swing.RootPaneContainer)?.rootPane?.putClientProperty(FOSTER_PARENT, parent) }
  }

  @JvmStatic
  fun markAsShowing(component: JComponent, value: Boolean) {
    component.putClientProperty(SHOWING, if (value) true else null)
  }

  /** The index of the mnemonic marker '&' (or ESC), or -1 when there is none or nothing follows it. */
  @JvmStatic
  fun getDisplayMnemonicIndex(text: String): Int {
    val index = text.indexOfFirst { it == '&' || it == '\u001B' }
    return if (index < 0 || index == text.length - 1) -1 else index
  }

  /** The component and all the components inside it, parents before children. */
  @JvmStatic
  fun uiTraverser(root: Component): Traverser = Traverser(root)

  class Traverser internal constructor(private val root: Component) {
    fun preOrderDfsTraversal(): JBIterable<Component> = JBIterable.from(collect(root, ArrayList()))

    private fun collect(component: Component, into: MutableList<Component>): List<Component> {
      into.add(component)
      (component as? java.awt.Container)?.components?.forEach { collect(it, into) }
      return into
    }
  }

  /** Lays out the component and everything inside it. */
  @JvmStatic
  fun layoutRecursively(component: Component) {
    (component as? java.awt.Container)?.let { container ->
      container.doLayout()
      container.components.forEach(::layoutRecursively)
    }
  }

  @JvmStatic
  fun toAlpha(color: java.awt.Color, alpha: Int): java.awt.Color = java.awt.Color(color.red, color.green, color.blue, alpha.coerceIn(0, 255))

  /** The font, falling back to the logical dialog font for characters it lacks. */
  @JvmStatic
  fun getFontWithFallback(font: java.awt.Font): java.awt.Font =
    if (font.family == java.awt.Font.DIALOG) font else java.awt.Font(java.awt.Font.DIALOG, font.style, font.size).deriveFont(font.size2D)

  @JvmStatic
  fun invokeLaterIfNeeded(action: () -> Unit) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) action() else javax.swing.SwingUtilities.invokeLater(action)
  }

  @JvmStatic
  fun removeMnemonic(text: String): String {
    val index = getDisplayMnemonicIndex(text)
    return if (index < 0) text else text.removeRange(index, index + 1)
  }
}

// Stand-in for the IDE platform's Kotlin UI DSL (host code, not served): panel { row { ... } } lays
// the rows out top to bottom, each row's cells left to right, with a gap after each cell.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBTextField
import java.awt.Component
import java.awt.event.ActionEvent
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.event.HyperlinkEvent
import javax.swing.text.JTextComponent

fun panel(init: Panel.() -> Unit): DialogPanel = DialogPanel().also { Panel(it).init() }

class Panel internal constructor(private val target: JPanel) {
  init {
    target.layout = BoxLayout(target, BoxLayout.Y_AXIS)
  }

  fun row(init: Row.() -> Unit): Row = Row().also {
    it.init()
    target.add(it.build())
  }
}

class Row internal constructor() {
  private val cells = ArrayList<Cell<*>>()

  private fun <T : JComponent> cell(component: T): Cell<T> = Cell(component).also { cells.add(it) }

  /** HTML text; activating a link in it runs [action]. */
  fun text(text: String, action: (HyperlinkEvent) -> Unit = {}): Cell<JEditorPane> = cell(JEditorPane("text/html", text).apply {
    isEditable = false
    isOpaque = false
    putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true)
    addHyperlinkListener { if (it.eventType == HyperlinkEvent.EventType.ACTIVATED) action(it) }
  })

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  fun icon(icon: Icon): Cell<JLabel> = cell(JLabel(icon))

  fun button(text: String, actionListener: (ActionEvent) -> Unit): Cell<JButton> = cell(JButton(text).apply { addActionListener(actionListener) })

  fun textField(): Cell<JBTextField> = cell(JBTextField())

  internal fun build(): JPanel = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    alignmentX = Component.LEFT_ALIGNMENT
    for (cell in cells) {
      add(cell.component)
      add(Box.createHorizontalStrut(cell.rightGap))
    }
  }
}

class Cell<T : JComponent> internal constructor(val component: T) {
  internal var rightGap = 16

  fun align(align: AlignY): Cell<T> = apply { component.alignmentY = align.alignment }

  fun applyToComponent(task: T.() -> Unit): Cell<T> = apply { component.task() }

  fun gap(rightGap: RightGap): Cell<T> = apply { this.rightGap = rightGap.width }

  /** The component takes the focus when its window is shown. */
  fun focused(): Cell<T> = apply {
    component.addAncestorListener(object : AncestorListener {
      override fun ancestorAdded(event: AncestorEvent) {
        component.requestFocusInWindow()
      }

      override fun ancestorRemoved(event: AncestorEvent) {}

      override fun ancestorMoved(event: AncestorEvent) {}
    })
  }

  /** Runs [listener] after each change of the text of a text component. */
  fun onChanged(listener: (T) -> Unit): Cell<T> = apply {
    (component as JTextComponent).document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = listener(component)

      override fun removeUpdate(e: DocumentEvent) = listener(component)

      override fun changedUpdate(e: DocumentEvent) = listener(component)
    })
  }
}

enum class AlignY(internal val alignment: Float) { BOTTOM(Component.BOTTOM_ALIGNMENT) }

enum class RightGap(internal val width: Int) { SMALL(6) }

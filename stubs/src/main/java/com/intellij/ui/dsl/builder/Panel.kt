// Stand-in for the IDE platform's Kotlin UI DSL (host code, not served): panel { row { ... } } lays
// the rows out top to bottom, each row's cells left to right, with a gap after each cell. Cells
// bound to properties show the property's value; the DialogPanel's apply() runs the cells'
// validations and, if none fails, writes the cells' values back to their properties.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBTextField
import java.awt.Component
import java.awt.event.ActionEvent
import javax.swing.Box
import javax.swing.ButtonGroup
import javax.swing.JComboBox
import javax.swing.JRadioButton
import javax.swing.JToggleButton
import kotlin.reflect.KMutableProperty0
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

fun panel(init: Panel.() -> Unit): DialogPanel = DialogPanel().also { Panel(it, it).init() }

class Panel internal constructor(private val target: JPanel, internal val root: DialogPanel) {
  internal var spacing: SpacingConfiguration = IntelliJSpacingConfiguration()

  init {
    target.layout = BoxLayout(target, BoxLayout.Y_AXIS)
  }

  fun row(init: Row.() -> Unit): Row = Row(this).also {
    it.init()
    target.add(it.build())
  }

  /** A row that starts with the label [label]. */
  fun row(label: String, init: Row.() -> Unit): Row = row {
    label(label)
    init()
  }

  /** A panel nested in this one. */
  fun panel(init: Panel.() -> Unit): Panel = Panel(JPanel().also { it.alignmentX = Component.LEFT_ALIGNMENT; target.add(it) }, root).also {
    it.spacing = spacing
    it.init()
  }

  /** Rows laid out with [configuration]'s gaps. */
  fun customizeSpacingConfiguration(configuration: SpacingConfiguration, init: Panel.() -> Unit) {
    val previous = spacing
    spacing = configuration
    init()
    spacing = previous
  }

  /** A group of radio buttons, titled [title] if not empty; its buttons' values are bound with [ButtonsGroup.bind]. */
  fun buttonsGroup(title: String? = null, init: Panel.() -> Unit): ButtonsGroup {
    val group = ButtonsGroup(root)
    if (!title.isNullOrEmpty()) row { label(title) }
    val previous = currentGroup
    currentGroup = group
    init()
    currentGroup = previous
    return group
  }

  internal var currentGroup: ButtonsGroup? = null
}

/** Radio buttons of which one is selected; each stands for a value. */
class ButtonsGroup internal constructor(internal val root: DialogPanel) {
  internal val buttons = ArrayList<Pair<JRadioButton, Any?>>()
  private val group = ButtonGroup()

  internal fun add(button: JRadioButton, value: Any?) {
    group.add(button)
    buttons.add(button to value)
  }

}

class Row internal constructor(private val panel: Panel) {
  private val cells = ArrayList<Cell<*>>()
  private var topGap = 0

  private fun <T : JComponent> cell(component: T): Cell<T> = Cell(component, panel.root).also { cells.add(it) }

  fun topGap(gap: TopGap): Row = apply { topGap = gap.height }

  fun comment(text: String): Cell<JLabel> = cell(JLabel(text).apply { foreground = java.awt.Color.GRAY })

  /** A radio button of the enclosing buttons group, standing for [value]. */
  fun radioButton(text: String, value: Any? = null): Cell<JRadioButton> = cell(JRadioButton(text)).also {
    panel.currentGroup?.add(it.component, value)
  }

  fun textFieldWithBrowseButton(browseDialogTitle: String? = null): Cell<TextFieldWithBrowseButton> = cell(TextFieldWithBrowseButton(browseDialogTitle))

  fun <T> comboBox(items: Collection<T>): Cell<JComboBox<T>> = cell(JComboBox(java.util.Vector(items)))

  fun link(text: String, action: (ActionEvent) -> Unit): Cell<ActionLink> = cell(ActionLink(text, java.awt.event.ActionListener { action(it) }))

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
    border = javax.swing.BorderFactory.createEmptyBorder(topGap + panel.spacing.verticalComponentGap, 0, 0, 0)
    for (cell in cells) {
      add(cell.component)
      add(Box.createHorizontalStrut(cell.rightGap))
    }
  }
}

class Cell<T : JComponent> internal constructor(val component: T, internal val root: DialogPanel) {
  internal var rightGap = 16

  fun align(align: AlignY): Cell<T> = apply { component.alignmentY = align.alignment }

  fun align(align: AlignX): Cell<T> = apply { component.maximumSize = java.awt.Dimension(Int.MAX_VALUE, component.preferredSize.height) }

  /** A check that the DialogPanel's apply() runs first; a non-null answer stops the apply. */
  fun validationOnApply(validation: (T) -> ValidationInfo?): Cell<T> = apply { root.validateOnApply { validation(component) } }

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
    val textComponent = (component as? TextFieldWithBrowseButton)?.textField ?: component as JTextComponent
    textComponent.document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = listener(component)

      override fun removeUpdate(e: DocumentEvent) = listener(component)

      override fun changedUpdate(e: DocumentEvent) = listener(component)
    })
  }
}

enum class AlignY(internal val alignment: Float) { BOTTOM(Component.BOTTOM_ALIGNMENT) }

enum class AlignX { FILL }

enum class RightGap(internal val width: Int) { SMALL(6) }

enum class TopGap(internal val height: Int) { SMALL(8) }

/** The gaps between the rows and components of a panel. */
interface SpacingConfiguration {
  val verticalComponentGap: Int
}

open class IntelliJSpacingConfiguration : SpacingConfiguration {
  override val verticalComponentGap: Int = 6
}

/** A value to read and write. */
interface MutableProperty<T> {
  fun get(): T
  fun set(value: T)
}

fun <T> KMutableProperty0<T>.toNullableProperty(): MutableProperty<T?> = object : MutableProperty<T?> {
  override fun get(): T? = this@toNullableProperty.get()

  override fun set(value: T?) {
    if (value != null) this@toNullableProperty.set(value)
  }
}

fun <T : JToggleButton> Cell<T>.selected(selected: Boolean): Cell<T> = apply { component.isSelected = selected }

private fun textOf(component: JComponent, newText: String?): String {
  val textComponent = (component as? TextFieldWithBrowseButton)?.textField ?: component as JTextComponent
  if (newText != null) textComponent.text = newText
  return textComponent.text
}

/** Selects the button of [property]'s value; applying writes the selected button's value back. */
fun <T> ButtonsGroup.bind(property: KMutableProperty0<T>): ButtonsGroup = apply {
  buttons.firstOrNull { it.second == property.get() }?.first?.isSelected = true
  root.onApply {
    @Suppress("UNCHECKED_CAST")
    buttons.firstOrNull { it.first.isSelected }?.let { property.set(it.second as T) }
  }
}

/** Shows [property]'s text; applying writes the component's text back. */
fun <T : JComponent> Cell<T>.bindText(property: KMutableProperty0<String>): Cell<T> = apply {
  textOf(component, property.get())
  root.onApply { property.set(textOf(component, null)) }
}

/** Selects [property]'s item; applying writes the selected item back. */
fun <V, T : JComboBox<V>> Cell<T>.bindItem(property: MutableProperty<V?>): Cell<T> = apply {
  component.selectedItem = property.get()
  @Suppress("UNCHECKED_CAST")
  root.onApply { property.set(component.selectedItem as V?) }
}

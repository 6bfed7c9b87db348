// Stand-in for the platform's BeDSL builders (host code, not served): they build the BeControl
// tree, bind it to the given properties for the lifetime, and set margins, borders and sizes.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeCheckbox
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeScrollablePanel
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView

/** Builds the rows of a grid; a new row child starts a row, an existing row child adds to the last. */
open class SpanGridBuilder(val grid: BeGrid) {
  fun newRowChild(horSizingType: BeSizingType, verSizingType: BeSizingType, rowSpan: Int, columnSpan: Int,
                  fill: Boolean, child: () -> BeControl) {
    grid.rows.add(mutableListOf(child()))
  }

  fun existingRowChild(horSizingType: BeSizingType, rowSpan: Int, columnSpan: Int, fill: Boolean, child: () -> BeControl) {
    if (grid.rows.isEmpty()) grid.rows.add(ArrayList())
    grid.rows.last().add(child())
  }
}

class VerticalGridBuilder(grid: BeGrid) : SpanGridBuilder(grid) {
  fun row(child: () -> BeControl) {
    grid.rows.add(mutableListOf(child()))
  }
}

fun verticalGrid(id: String? = null, build: VerticalGridBuilder.() -> Unit): BeGrid =
  BeGrid(id).also { VerticalGridBuilder(it).build() }

fun scrollablePanel(scrollBars: BeScrollbarPolicy, content: () -> BeControl): BeControl = BeScrollablePanel(scrollBars, content())

fun label(text: String): BeLabel = BeLabel(false).apply { this.text.set(text) }

/** A label that shows [text] as it changes, until [lifetime] ends. */
fun label(text: IPropertyView<String>, lifetime: Lifetime): BeControl = BeLabel(false).also { label -> text.advise(lifetime) { label.text.set(it) } }

/** A label with [text], which a text run of a rich control may also be. */
fun text(text: String): BeLabel = label(text)

fun checkbox(text: String, checked: IProperty<Boolean>, lifetime: Lifetime): BeControl = BeCheckbox(text, checked)

fun textBox(text: IProperty<String>, lifetime: Lifetime): BeTextBox = BeTextBox(text)

/** A combo box of [values], each shown as [presentation] gives it; choosing one sets [selected]. */
fun <T> combobox(selected: IProperty<T>, lifetime: Lifetime, values: List<T>, presentation: (T) -> BeControl): BeControl {
  val controls = values.map(presentation)
  return combobox(lifetime, controls, controls.getOrNull(values.indexOf(selected.value)) ?: controls.firstOrNull() ?: BeControl(), "",
                  { chosen -> controls.indexOf(chosen).takeIf { it >= 0 }?.let { selected.set(values[it]) } }, { it })
}

/**
 * A combo box of [items] with [selected] chosen; [onSelect] runs when the client chooses another one,
 * and [present] gives the control shown for an item.
 */
fun combobox(
  lifetime: Lifetime,
  items: List<BeControl>,
  selected: BeControl,
  name: String,
  onSelect: (BeControl) -> Unit,
  present: (BeControl) -> BeControl,
): BeComboBox = BeComboBox().apply {
  controlId.set(name)
  values.addAll(items.map(present))
  this.selected.set(present(selected))
  this.selected.change.advise(lifetime) { if (it != null) onSelect(it) }
}

/** Checks the text with [rule] now and after each change, until [lifetime] ends. */
fun BeTextBox.withValidationRule(lifetime: Lifetime, rule: (String) -> ValidationCheckResult): BeTextBox = apply {
  text.advise(lifetime) { value ->
    val result = rule(value)
    validationMessage = if (result.state == ValidationStates.validationPassed) null else result.message
  }
}

fun <T : BeControl> T.withBorder(border: BeBorder): T = apply { this.border.set(border) }

fun <T : BeControl> T.withMargin(margin: BeMargin): T = apply { this.margin.set(margin) }

fun <T : BeControl> T.withMargin(top: Int = 0, start: Int = 0, bottom: Int = 0, end: Int = 0): T = withMargin(BeMargin(start, top, end, bottom))

fun <T : BeControl> T.withMinSize(width: Int, height: Int): T = apply { minSize.set(BeControlSizeCustom(width, height)) }

/** A minimum width. */
fun <T : BeControl> T.withMinSize(size: Int): T = withMinSize(size, 0)

fun <T : BeControl> T.withMaxSize(width: Int, height: Int): T = apply { maxSize.set(BeControlSizeCustom(width, height)) }

/** A maximum width. */
fun <T : BeControl> T.withMaxSize(size: Int): T = withMaxSize(size, Int.MAX_VALUE)

fun <T : BeControl> T.withPreferredSize(width: Int, height: Int): T = apply { preferredSize.set(BeControlSizeCustom(width, height)) }

fun <T : BeControl> T.withCustomTextStyle(style: BeFontStyle): T = apply { fontStyle = style }

// Stand-in for the platform's BeDSL builders (host code, not served): they build the BeControl
// tree and bind it to the given properties for the lifetime.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeCheckbox
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeScrollablePanel
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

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

fun label(text: String): BeControl = BeLabel(Property(text))

fun label(text: IPropertyView<String>, lifetime: Lifetime): BeControl = BeLabel(text)

fun checkbox(text: String, checked: IProperty<Boolean>, lifetime: Lifetime): BeControl = BeCheckbox(text, checked)

fun textBox(text: IProperty<String>, lifetime: Lifetime): BeTextBox = BeTextBox(text)

fun <T> combobox(selected: IProperty<T>, lifetime: Lifetime, values: List<T>, presentation: (T) -> BeControl): BeControl =
  BeComboBox(selected, values.map { it to presentation(it) })

/** Checks the text with [rule] now and after each change, until [lifetime] ends. */
fun BeTextBox.withValidationRule(lifetime: Lifetime, rule: (String) -> ValidationCheckResult): BeTextBox = apply {
  text.advise(lifetime) { value ->
    val result = rule(value)
    validationMessage = if (result.state == ValidationStates.validationPassed) null else result.message
  }
}

fun <T : BeControl> T.withMargin(top: Int = 0, start: Int = 0, bottom: Int = 0, end: Int = 0): T = apply { margin = listOf(top, start, bottom, end) }

fun <T : BeControl> T.withMinSize(size: Int): T = apply { minSize = size }

fun <T : BeControl> T.withMaxSize(size: Int): T = apply { maxSize = size }

fun <T : BeControl> T.withCustomTextStyle(style: BeFontStyle): T = apply { fontStyle = style }

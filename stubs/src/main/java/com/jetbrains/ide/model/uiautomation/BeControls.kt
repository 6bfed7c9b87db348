// Stand-in for the platform's BeDSL control model (host code, not served): a tree of controls
// bound to reactive properties. Nothing in the stand-in platform draws it.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

open class BeControl {
  val visible: IProperty<Boolean> = Property(true)
  var margin: List<Int> = listOf(0, 0, 0, 0)
  var minSize: Int = 0
  var maxSize: Int = Int.MAX_VALUE
  var fontStyle: BeFontStyle = BeFontStyle.REGULAR
}

enum class BeFontStyle { REGULAR, MONOSPACE }

enum class BeScrollbarPolicy { NONE, VERTICAL }

enum class BeSizingType { Fit, Fill }

enum class ValidationStates { validationPassed, validationError }

class BeLabel(val text: IPropertyView<String>) : BeControl()

class BeCheckbox(val text: String, val checked: IProperty<Boolean>) : BeControl()

class BeTextBox(val text: IProperty<String>) : BeControl() {
  /** The result of the last validation of the text. */
  var validationMessage: String? = null
}

class BeComboBox<T>(val selected: IProperty<T>, val items: List<Pair<T, BeControl>>) : BeControl()

/** A button or a link that runs [action] when pressed. */
class BeButton(val text: String, val isLink: Boolean, val action: () -> Unit) : BeControl()

/** Cells in rows; each row is a list of cells. */
class BeGrid(val id: String?) : BeControl() {
  val rows: MutableList<MutableList<BeControl>> = ArrayList()
}

class BeScrollablePanel(val scrollBars: BeScrollbarPolicy, val content: BeControl) : BeControl()

class BeCollapsiblePanel(val title: String, val content: BeControl, expanded: Boolean) : BeControl() {
  val isExpanded: IProperty<Boolean> = Property(expanded)
}

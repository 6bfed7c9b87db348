// Stand-in for the UI protocol model of remote controls, the BeDSL control model (host code, not
// served): the controls that a thin client draws natively, each a set of reactive properties that
// both sides change. Nothing in the stand-in platform draws them.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

enum class ControlVisibility { Visible, Hidden, Collapsed }

enum class ValidationStates { validationPassed, validationWarning, validationError }

enum class BeFontStyle { REGULAR, MONOSPACE }

enum class BeScrollbarPolicy { NONE, VERTICAL }

enum class BeSizingType { Fit, Fill }

data class ValidationResult(val state: ValidationStates, val message: String? = null)

enum class ValidationStyle { Border, InnerBorder, Tooltip }

enum class DialogResult { OK, CANCEL, CLOSE }

enum class BeScrollSettings { NONE, AUTOSCROLL_TO_SELECTION }

enum class BePosition { Above, Below, Left, Right }

data class UIElementId(val id: String)

data class BeMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)

abstract class BeBorder

class BeEmptyBorder : BeBorder()

class BeTitledBorder(val title: String, val indent: Int, val margin: BeMargin) : BeBorder()

sealed class BeControlSize

object BeControlSizeDefault : BeControlSize()

data class BeControlSizeCustom(val width: Int, val height: Int) : BeControlSize()

open class BeControl {
  val visible: IProperty<ControlVisibility> = Property(ControlVisibility.Visible)
  val enabled: IProperty<Boolean> = Property(true)
  val focusable: IProperty<Boolean> = Property(true)
  val tooltip: IProperty<String?> = Property(null)
  val controlId: IProperty<String> = Property("")
  val dataId: OptProperty<Int> = OptProperty()
  val validationResult: IProperty<ValidationResult> = Property(ValidationResult(ValidationStates.validationPassed))
  val margin: IProperty<BeMargin?> = Property(null)
  val border: IProperty<BeBorder?> = Property(null)
  val minSize: IProperty<BeControlSize> = Property(BeControlSizeDefault)
  val maxSize: IProperty<BeControlSize> = Property(BeControlSizeDefault)
  val preferredSize: IProperty<BeControlSize> = Property(BeControlSizeDefault)
  var fontStyle: BeFontStyle = BeFontStyle.REGULAR

  /** The controls this one holds. */
  open val children: List<BeControl> get() = emptyList()
}

abstract class BeAbstractText : BeControl() {
  val shortcutIndex: IProperty<Int> = Property(-1)
}

class BeLabel(val isSelectable: Boolean) : BeAbstractText() {
  val text: IProperty<String> = Property("")
}

/** Text in runs, each with a colour of its own (RGB, or null for the default). */
data class RichText(val parts: List<Pair<String, Int?>>) {
  override fun toString(): String = parts.joinToString("") { it.first }
}

class BeRichText : BeAbstractText() {
  val text: IProperty<RichText> = Property(RichText(emptyList()))
}

class BeTextBox(val text: IProperty<String> = Property("")) : BeControl() {
  val validationStyle: IProperty<ValidationStyle> = Property(ValidationStyle.Border)

  /** The result of the last validation of the text. */
  var validationMessage: String? = null
}

class BeCheckbox(val text: String, val checked: IProperty<Boolean>) : BeControl()

/** A button or a link that runs [action] when pressed. */
class BeButton(val text: String, val isLink: Boolean, val action: () -> Unit) : BeControl()

class BeScrollablePanel(val scrollBars: BeScrollbarPolicy, val content: BeControl) : BeControl() {
  override val children: List<BeControl> get() = listOf(content)
}

class BeCollapsiblePanel(val title: String, val content: BeControl, expanded: Boolean) : BeControl() {
  val isExpanded: IProperty<Boolean> = Property(expanded)
  override val children: List<BeControl> get() = listOf(content)
}

class BeComboBox : BeControl() {
  val values: ViewableList<BeControl> = ViewableList()
  val selected: IProperty<BeControl?> = Property(null)
  override val children: List<BeControl> get() = values
}

class BeEditorComboBox(val editor: BeControl) : BeControl() {
  val values: ViewableList<BeControl> = ViewableList()
  val validationStyle: IProperty<ValidationStyle> = Property(ValidationStyle.Border)
  val selectedIndex: IProperty<Int> = Property(-1)
  override val children: List<BeControl> get() = listOf(editor) + values
}

class BeTreeGridLine(val content: BeControl? = null) : BeControl() {
  val isSelected: IProperty<Boolean> = Property(false)
  val lines: ViewableList<BeTreeGridLine> = ViewableList()
  override val children: List<BeControl> get() = listOfNotNull(content) + lines
}

class BeTreeGridConfiguration {
  val autoScroll: IProperty<BeScrollSettings> = Property(BeScrollSettings.NONE)
}

class BeTreeGrid : BeControl() {
  val fakeRoot: BeTreeGridLine = BeTreeGridLine()
  val configuration: BeTreeGridConfiguration = BeTreeGridConfiguration()
  override val children: List<BeControl> get() = listOf(fakeRoot)
}

/** A control with behaviour added: shortcuts and double clicks that run actions on the host. */
class BeBehaviorControl(val control: BeControl) : BeControl() {
  val shortcuts: MutableList<Pair<List<javax.swing.KeyStroke>, () -> Unit>> = ArrayList()
  val doubleClick: com.jetbrains.rd.util.reactive.Signal<Unit> = com.jetbrains.rd.util.reactive.Signal()
  override val children: List<BeControl> get() = listOf(control)
}

/** Cells in rows; each row is a list of cells. */
class BeGrid(val id: String?) : BeControl() {
  val rows: MutableList<MutableList<BeControl>> = ArrayList()
  override val children: List<BeControl> get() = rows.flatten()
}

enum class BeToolWindowState { Hidden, Visible, Active }

enum class BeToolWindowPosition { Left, Right, Bottom, Top }

/** A tool window of a client: where it docks, its title and its state, which the client shows. */
class BeToolWindow(val position: BeToolWindowPosition, val title: BeLabel, val canCloseContents: Boolean, val sideTool: Boolean) : BeControl() {
  val state: OptProperty<BeToolWindowState> = OptProperty()
}

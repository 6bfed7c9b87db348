// Stand-in for the remote-control builder DSL (host code, not served): builds the model controls and
// sets their margins, borders and sizes.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.rd.util.lifetime.Lifetime

fun label(text: String): BeLabel = BeLabel(false).apply { this.text.set(text) }

/** A label with [text], which a text run of a rich control may also be. */
fun text(text: String): BeLabel = label(text)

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

class VerticalGridBuilder {
  internal val rows = ArrayList<BeControl>()

  fun row(content: () -> BeControl) {
    rows.add(content())
  }
}

fun verticalGrid(build: VerticalGridBuilder.() -> Unit): BeGrid = BeGrid(VerticalGridBuilder().apply(build).rows)

fun <T : BeControl> T.withBorder(border: BeBorder): T = apply { this.border.set(border) }

fun <T : BeControl> T.withMargin(margin: BeMargin): T = apply { this.margin.set(margin) }

fun <T : BeControl> T.withMinSize(width: Int, height: Int): T = apply { minSize.set(BeControlSizeCustom(width, height)) }

fun <T : BeControl> T.withMaxSize(width: Int, height: Int): T = apply { maxSize.set(BeControlSizeCustom(width, height)) }

fun <T : BeControl> T.withPreferredSize(width: Int, height: Int): T = apply { preferredSize.set(BeControlSizeCustom(width, height)) }

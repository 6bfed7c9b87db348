package com.jetbrains.rdserver.ui.converters

import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.custom.NewItemSimplePopupPanelConverter
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import java.awt.Component
import java.awt.Container
import javax.swing.AbstractButton
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.text.JTextComponent

/** Where a conversion happens; converters leave out what the place has no room for. */
enum class BeConversionContext { LUX, TREE_GRID, SCROLL_PANE, POPUP }

/**
 * How a conversion follows changes: [modelChangeTrack] passes the client's changes back to the
 * component (between [beforeModelChange] and [afterModelChange], to the component that
 * [modelChangeComponentProvider] gives if it gives one); [componentChangeTrack] passes the
 * component's changes on to the model.
 */
class TrackOptions(
  val session: ClientAppSession,
  val modelChangeTrack: Boolean = true,
  val conversionContext: BeConversionContext = BeConversionContext.POPUP,
) {
  val componentChangeTrack: Boolean get() = modelChangeTrack
  var beforeModelChange: (() -> Unit)? = null
  var afterModelChange: (() -> Unit)? = null
  var modelChangeComponentProvider: (() -> Component?)? = null
}

/** Turns a Swing component of one kind into the model control a client draws. */
interface RdConverter<T : Component> {
  fun convert(component: T, trackOptions: TrackOptions, lifetime: Lifetime): BeControl
}

/** The converters by component class, each made when first needed. */
private val converters: List<Pair<Class<out Component>, Lazy<RdConverter<*>>>> = listOf(
  NewItemSimplePopupPanel::class.java to lazy { NewItemSimplePopupPanelConverter() },
  JComboBox::class.java to lazy { JComboBoxConverter<Any?>() },
)

/**
 * The model control of this component: the converter registered for its class, else a label for a
 * label or button, a text box for a text component, a grid of the converted children for a
 * container; the component's visibility, enablement and tooltip follow it.
 */
@Suppress("UNCHECKED_CAST")
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
  val converter = converters.firstOrNull { it.first.isInstance(this) }?.second?.value as RdConverter<Component>?
  if (converter != null) return converter.convert(this, trackOptions, lifetime)
  val control = when (this) {
    is JLabel -> label(text.orEmpty())
    is AbstractButton -> label(text.orEmpty())
    is JTextComponent -> BeTextBox().also { it.text.set(text) }
    is Container -> BeGrid(null).also { grid -> components.forEach { grid.rows.add(mutableListOf(it.toBeModel(trackOptions, lifetime))) } }
    else -> BeControl()
  }
  if (this is javax.swing.JComponent) ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(this, trackOptions, control, lifetime)
  return control
}

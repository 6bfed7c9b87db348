// Stand-in for the IDE protocol model of popups and balloons (host code, not served): where a popup
// shows, its result, and the popups and balloons a client shows.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BePosition
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

enum class BeComponentAnchor { TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT }

data class BeEditorAnchor(val line: Int, val column: Int, val leansForward: Boolean)

data class BePopupRelativePoint(val ownerId: UIElementId, val ownerAnchor: BeComponentAnchor, val popupAnchor: BeComponentAnchor,
                                val offsetX: Int = 0, val offsetY: Int = 0)

abstract class BePopupPositionContext

data class BePopupPositionActiveWindowContext(val projectId: RdProjectId?) : BePopupPositionContext()

data class BePopupPositionComponentContext(val point: BePopupRelativePoint) : BePopupPositionContext()

class BePopupPositionDataContextContext : BePopupPositionContext()

data class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, val textControlId: TextControlId, val position: BePosition? = null) :
  BePopupPositionContext()

data class BePopupPositionEditorContext(val textControlId: TextControlId, val position: BePosition? = null) : BePopupPositionContext()

data class BePopupPositionEditorGutterContext(val line: Int, val column: Int = 0, val textControlId: TextControlId, val position: BePosition? = null) :
  BePopupPositionContext()

class BePopupPositionFocusContext : BePopupPositionContext()

data class BePopupPositionScreenPointContext(val x: Int, val y: Int) : BePopupPositionContext()

/** A popup on the client: its content, where it shows, and how it ended. */
class BeAbstractPopup(val content: BeControl, val context: BePopupPositionContext?) : BeControl() {
  /**
   * In this stub isBound is always true, unlike rd's bindable models, whose isBound stays false
   * until the model is bound to a protocol and turns false again when unbound.
   */
  val isBound: Boolean get() = true
  val result: IProperty<DialogResult?> = Property(null)
  val loaded: Signal<Unit> = Signal()
  val resize: Signal<BeControlSize> = Signal()
  override val children: List<BeControl> get() = listOf(content)
}

data class BeBalloonSettings(val title: String?, val fillColor: Int?, val hideOnClickOutside: Boolean)

class BeBalloon(val control: BeControl, val settings: BeBalloonSettings) {
  val hideWithResult: Signal<Boolean> = Signal()
  val context: IProperty<BePopupPositionContext?> = Property(null)
  val updateLayout: Signal<Unit> = Signal()
}

/** The popups and balloons a client shows, by id. */
class BackendUiModel {
  val activePopups: ViewableMap<Int, BeAbstractPopup> = ViewableMap()
  val beBalloons: ViewableMap<Int, BeBalloon> = ViewableMap()
}

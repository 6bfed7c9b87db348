package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.ide.model.uiautomation.BePosition
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rdserver.editors.getTextControlId
import java.awt.Dimension

/** Where on a client a popup that the host shows at a point belongs. */
object BeBackendContextProvider {
  /**
   * The client's place for [point]: the editor it lies in, if the client shows that editor; the
   * component it lies in (at the point's offset from its corner), if the client has that component;
   * else the point on the screen.
   */
  fun getPointContext(session: ClientAppSession, point: RelativePoint, size: Dimension? = null, at: BePosition? = null): BePopupPositionContext? {
    val component = point.component
    if (component is EditorComponentImpl) component.editor.getTextControlId()?.let { return BePopupPositionEditorContext(it, at) }
    ConverterStorage.getComponentId(component, session)?.let {
      return BePopupPositionComponentContext(BePopupRelativePoint(UIElementId(it.toString()), BeComponentAnchor.TOP_LEFT, BeComponentAnchor.TOP_LEFT,
                                                                  point.point.x, point.point.y))
    }
    val screen = point.screenPoint
    return BePopupPositionScreenPointContext(screen.x, screen.y)
  }
}

// Stand-in for the IDE platform's editor implementation (host code, not served): a text area in a
// scroll pane over the document; offsets and positions are counted in the document's text.
package com.intellij.openapi.editor.impl

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.SelectionModel
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import java.awt.Graphics
import java.awt.Point
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.JTextArea

/**
 * The caret, the selection and painting all act on one text area built from the document's text,
 * and the scroll pane around it is the editor's component.
 */
class EditorImpl(
  override val document: Document,
  override val project: Project?,
  override val editorKind: EditorKind,
  val clientId: ClientId?,
) : UserDataHolderBase(), Editor {
  private var paintingSuppressed = false
  private var selection = 0..0

  override val contentComponent: EditorComponentImpl = EditorComponentImpl(this)
  val scrollPane: JScrollPane = JScrollPane(contentComponent)
  override val component: JComponent get() = scrollPane

  override val caretModel: CaretModel = object : CaretModel {
    override var offset: Int
      get() = contentComponent.caretPosition
      set(value) { contentComponent.caretPosition = value.coerceIn(0, document.textLength) }
  }

  override val selectionModel: SelectionModel = object : SelectionModel {
    override val selectionStart: Int get() = selection.first
    override val selectionEnd: Int get() = selection.last
    override fun setSelection(startOffset: Int, endOffset: Int) {
      selection = startOffset..endOffset
      contentComponent.select(startOffset, endOffset)
    }
  }

  /** While suppressed, the editor paints nothing. */
  fun suppressPainting(suppress: Boolean) {
    paintingSuppressed = suppress
    contentComponent.repaint()
  }

  internal val isPaintingSuppressed: Boolean get() = paintingSuppressed

  /**
   * This copies line and column unchanged, unlike the platform's editor, which maps visual
   * positions through folded regions and soft wraps.
   */
  override fun visualToLogicalPosition(position: VisualPosition): LogicalPosition =
    LogicalPosition(position.line, position.column, position.leansRight)

  fun xyToLogicalPosition(point: Point): LogicalPosition {
    val offset = contentComponent.viewToModel2D(point).coerceIn(0, document.textLength)
    val before = document.text.substring(0, offset)
    return LogicalPosition(before.count { it == '\n' }, offset - (before.lastIndexOf('\n') + 1))
  }
}

class EditorComponentImpl internal constructor(val editor: EditorImpl) : JTextArea(editor.document.text) {
  override fun paintComponent(g: Graphics) {
    if (!editor.isPaintingSuppressed) super.paintComponent(g)
  }
}

// Stand-in for the IDE platform's editors and documents (host code, not served): a document holds
// text; an editor shows one document in a Swing component, with a caret, a selection and the
// client it was created for.
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.UserDataHolderBase
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent

interface Document : UserDataHolder {
  val text: String
  val textLength: Int get() = text.length
  fun setText(text: CharSequence)
}

class DocumentImpl(text: CharSequence) : UserDataHolderBase(), Document {
  override var text: String = text.toString()
    private set

  override fun setText(text: CharSequence) {
    this.text = text.toString()
  }
}

enum class EditorKind { MAIN_EDITOR, DIFF, CONSOLE, PREVIEW, UNTYPED }

data class VisualPosition(val line: Int, val column: Int, val leansRight: Boolean = false)

data class LogicalPosition(val line: Int, val column: Int, val leansForward: Boolean = false)

interface CaretModel {
  var offset: Int
}

interface SelectionModel {
  val selectionStart: Int
  val selectionEnd: Int
  fun setSelection(startOffset: Int, endOffset: Int)
}

interface Editor : UserDataHolder {
  val document: Document
  val project: Project?
  val editorKind: EditorKind
  val caretModel: CaretModel
  val selectionModel: SelectionModel
  val component: JComponent
  val contentComponent: JComponent

  fun visualToLogicalPosition(position: VisualPosition): LogicalPosition
}

class EditorFactory {
  private val editors = CopyOnWriteArrayList<Editor>()

  /** An editor of [document] for the current client. */
  fun createEditor(document: Document, project: Project?, kind: EditorKind = EditorKind.MAIN_EDITOR): Editor =
    EditorImpl(document, project, kind, ClientId.current).also { editors.add(it) }

  fun refreshAllEditors() {
    editors.forEach { it.component.repaint() }
  }

  companion object {
    private val INSTANCE = EditorFactory()

    @JvmStatic
    fun getInstance(): EditorFactory = INSTANCE
  }
}

object ClientEditorManager {
  /** The client an editor was created for. */
  @JvmStatic
  fun getClientId(editor: Editor): ClientId? = (editor as? EditorImpl)?.clientId
}

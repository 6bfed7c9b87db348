package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdCaretItem
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.requests.getEngine
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** An editor that a client shows: its text control id, and the caret state it sends. */
class BackendEditorSynchronizer(val editor: Editor, val textControlId: TextControlId, private val session: ClientAppSession) {
  /** Sends where the caret is, as the client's starting point. */
  fun sendInitialCaretState() {
    session.getEngine().currentChangeScope.pushChange(RdCaretItem(textControlId, editor.caretModel.offset))
  }
}

/** The editors and documents a client shows, by the ids the client knows them by. */
class BackendEditorHost(private val session: ClientAppSession) {
  private val synchronizers = ConcurrentHashMap<TextControlId, BackendEditorSynchronizer>()
  private val documents = ConcurrentHashMap<RdDocumentId, PatchEngineDocumentSynchronizer>()

  /** Shows [editor] to the client while [lifetime] lasts: its document and its text control get ids. */
  fun bindEditor(lifetime: Lifetime, editor: Editor): BackendEditorSynchronizer {
    val documentSynchronizer = documents.values.firstOrNull { it.document === editor.document }
                               ?: PatchEngineDocumentSynchronizer(RdDocumentId(nextId.incrementAndGet()), editor.document, session.getEngine())
                                 .also { documents[it.documentId] = it }
    val synchronizer = BackendEditorSynchronizer(editor, TextControlId(documentSynchronizer.documentId, nextId.incrementAndGet()), session)
    synchronizers[synchronizer.textControlId] = synchronizer
    boundEditors[editor] = synchronizer
    lifetime.onTermination {
      synchronizers.remove(synchronizer.textControlId)
      boundEditors.remove(editor)
      if (synchronizers.values.none { it.editor.document === editor.document }) documents.remove(documentSynchronizer.documentId)
    }
    return synchronizer
  }

  fun tryGetSynchronizer(id: TextControlId): BackendEditorSynchronizer? = synchronizers[id]

  /** The editor [id] if it was made for this session's client. */
  fun tryGetOwnRemoteEditor(id: TextControlId): Editor? =
    synchronizers[id]?.editor?.takeIf { ClientEditorManager.getClientId(it) == session.clientId }

  fun getDocumentSynchronizer(id: RdDocumentId): PatchEngineDocumentSynchronizer? = documents[id]

  fun getDocumentId(document: Document): RdDocumentId? = documents.values.firstOrNull { it.document === document }?.documentId

  companion object {
    private val nextId = AtomicInteger()
    private val boundEditors = Collections.synchronizedMap(WeakHashMap<Editor, BackendEditorSynchronizer>())

    fun getInstance(session: ClientAppSession): BackendEditorHost = session.service()

    fun getSynchronizer(editor: EditorImpl): BackendEditorSynchronizer? = boundEditors[editor]

    fun getTextControlId(editor: Editor): TextControlId? = boundEditors[editor]?.textControlId
  }
}

/** The id by which a client knows this editor, if it shows it. */
fun Editor.getTextControlId(): TextControlId? = BackendEditorHost.getTextControlId(this)

@JvmName("textControlIdOf")
fun getTextControlId(editor: Editor): TextControlId? = editor.getTextControlId()

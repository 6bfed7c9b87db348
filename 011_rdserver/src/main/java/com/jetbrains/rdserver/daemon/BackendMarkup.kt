package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdHighlighter
import com.jetbrains.rd.ide.model.RdMarkupItem
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.daemon.syntax.RangeHighlighterIterator
import com.jetbrains.rdserver.daemon.syntax.calculateDiff
import com.jetbrains.rdserver.daemon.syntax.textAttributesKeys
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.requests.getEngine
import java.util.concurrent.ConcurrentHashMap

/** Holds off sending markup while something (an undoable command) runs. */
class MarkupSuppressor {
  private val reasons = ConcurrentHashMap.newKeySet<String>()

  val isSuppressed: Boolean get() = reasons.isNotEmpty()

  /** Suppresses markup for [id]'s sake until [lifetime] ends. */
  fun suppress(lifetime: Lifetime, id: String) {
    if (lifetime.onTerminationIfAlive { reasons.remove(id) }) reasons.add(id)
  }
}

class BackendMarkupSuppressors(private val session: ClientAppSession) {
  val globalSuppressor: MarkupSuppressor = MarkupSuppressor()

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupSuppressors = session.service()
  }
}

/**
 * The highlighters of one document that a client shows: an update sends only what changed since the
 * last one (removed and added highlighters), and a recovery sends them all again.
 */
class MarkupContributor internal constructor(private val session: ClientAppSession, private val documentId: RdDocumentId) {
  private var sent: List<RangeHighlighter> = emptyList()

  fun update(highlighters: Collection<RangeHighlighter>) {
    if (BackendMarkupSuppressors.getInstance(session).globalSuppressor.isSuppressed) return
    val (removed, added) = calculateDiff(RangeHighlighterIterator(sent), RangeHighlighterIterator(highlighters))
    sent = highlighters.toList()
    if (removed.isNotEmpty() || added.isNotEmpty()) push(removed, added)
  }

  /** Sends every highlighter again, after the client lost its markup. */
  fun recoverMarkupState() = push(emptyList(), sent)

  private fun push(removed: List<RangeHighlighter>, added: List<RangeHighlighter>) {
    session.getEngine().currentChangeScope.pushChange(RdMarkupItem(documentId, removed.map(::toModel), added.map(::toModel)))
  }

  private fun toModel(highlighter: RangeHighlighter) =
    RdHighlighter(highlighter.startOffset, highlighter.endOffset, highlighter.textAttributesKeys.orEmpty().map { it.externalName })
}

/** The markup contributors of the documents and editors a client shows. */
class BackendMarkupHost(private val session: ClientAppSession) {
  private val contributors = ConcurrentHashMap<RdDocumentId, MarkupContributor>()

  /** The contributor of [document]'s markup, if the client has the document open. */
  fun getContributor(document: Document, project: Project?): MarkupContributor? {
    val documentId = BackendEditorHost.getInstance(session).getDocumentId(document) ?: return null
    return contributors.computeIfAbsent(documentId) { MarkupContributor(session, it) }
  }

  fun getContributor(editor: Editor): MarkupContributor? = getContributor(editor.document, editor.project)

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupHost = session.service()
  }
}

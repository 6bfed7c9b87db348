// Stand-in for the IDE protocol's document synchronizers (host code, not served): a host document
// that a client has open, whose text goes to the client through the patch engine.
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdTextChangeItem
import com.jetbrains.rd.ide.requests.PatchEngine

abstract class DocumentSynchronizer(val documentId: RdDocumentId, val document: Document)

class PatchEngineDocumentSynchronizer(documentId: RdDocumentId, document: Document, private val engine: PatchEngine) :
  DocumentSynchronizer(documentId, document) {
  /** Sends the document's whole text as the client's starting point. */
  fun sendInitialTextChange() {
    engine.currentChangeScope.pushChange(RdTextChangeItem(documentId, document.text))
  }
}

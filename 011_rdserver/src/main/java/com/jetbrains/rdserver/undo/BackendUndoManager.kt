package com.jetbrains.rdserver.undo

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rdserver.vfs.bind

/** The backend's undo manager: it tells whether an undo comes from a client, and which file a document reference is to a client. */
class BackendUndoManager : UndoManager() {
  @Volatile
  var isFrontendRequestProcessing: Boolean = false
    private set

  /** Runs a client's undo or redo request. */
  fun processFrontendRequest(undo: Boolean) {
    isFrontendRequestProcessing = true
    try {
      if (undo) undo() else redo()
    }
    finally {
      isFrontendRequestProcessing = false
    }
  }

  fun getFileId(session: ClientAppSession, reference: DocumentReference): RdFileId? = reference.file?.bind(session)
}

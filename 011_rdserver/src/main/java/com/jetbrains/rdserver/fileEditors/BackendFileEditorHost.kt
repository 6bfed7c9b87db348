package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditor
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The file editors a client has open in a project, by the ids the client knows them by. */
class BackendFileEditorHost(private val session: ClientProjectSession) {
  private val editors = ConcurrentHashMap<RdFileEditorId, FileEditor>()
  private val nextId = AtomicInteger()

  /** Gives [editor] an id for the client while [lifetime] lasts. */
  fun bind(lifetime: Lifetime, editor: FileEditor): RdFileEditorId {
    val id = RdFileEditorId(nextId.incrementAndGet())
    if (lifetime.onTerminationIfAlive { editors.remove(id) }) editors[id] = editor
    return id
  }

  fun getEditor(id: RdFileEditorId): FileEditor? = editors[id]

  companion object {
    fun getInstance(session: ClientProjectSession): BackendFileEditorHost = session.service()
  }
}

// Stand-in for the IDE protocol model's ids and patches (host code, not served): the ids by which
// host and client name projects, files, documents, editors and text controls.
package com.jetbrains.rd.ide.model

data class RdProjectId(val value: String)

data class RdFileId(val path: String)

data class RdDocumentId(val id: Int)

data class RdFileEditorId(val id: Int)

data class TextControlId(val documentId: RdDocumentId, val editorId: Int)

/** The text of a model icon: the path or description of the icon it stands for. */
data class IconModel(val description: String)

/** What a client has open in a project: the solution, which holds the project's protocol models. */
class Solution(val projectId: RdProjectId?) {
  /** Fires when the host has delivered the solution to the client. */
  val delivered: com.jetbrains.rd.util.reactive.Signal<Unit> = com.jetbrains.rd.util.reactive.Signal()

  private val extensions = java.util.concurrent.ConcurrentHashMap<Class<*>, Any>()

  fun <T : Any> getOrCreateExtension(clazz: Class<T>, create: () -> T): T = clazz.cast(extensions.computeIfAbsent(clazz) { create() })
}

/** A set of changes for the client's documents and editors, in the order made. */
data class RdPatch(val items: List<RdPatchItem>)

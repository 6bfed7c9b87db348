// Stand-in for the IDE platform's UndoableAction and UnexpectedUndoException (host code, not
// served): a change that the undo manager can take back and make again, and the exception that
// says it cannot.
package com.intellij.openapi.command.undo

interface UndoableAction {
  fun undo()

  fun redo()

  /** The documents the action changes; null for an action that changes none. */
  val affectedDocuments: Array<DocumentReference>? get() = null

  /** Whether the action belongs to the project rather than to the documents it changes. */
  val isGlobal: Boolean get() = false
}

/** A document, or the file that holds it. */
interface DocumentReference {
  val document: com.intellij.openapi.editor.Document?
  val file: com.intellij.openapi.vfs.VirtualFile?
}

class UnexpectedUndoException(message: String) : Exception(message)

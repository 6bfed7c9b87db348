// Stand-in for the IDE platform's UndoableAction and UnexpectedUndoException (host code, not
// served): a change that the undo manager can take back and make again, and the exception that
// says it cannot.
package com.intellij.openapi.command.undo

interface UndoableAction {
  fun undo()

  fun redo()
}

class UnexpectedUndoException(message: String) : Exception(message)

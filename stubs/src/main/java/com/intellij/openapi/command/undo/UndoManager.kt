// Stand-in for the IDE platform's UndoManager (host code, not served): a project's undo and redo
// stacks of commands. The undoable actions performed while a command runs make one entry; undo
// takes the last entry back (its actions in reverse order) and redo makes it again. A new entry
// clears the redo stack. An action that throws UnexpectedUndoException leaves both stacks as they
// were.
package com.intellij.openapi.command.undo

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
open class UndoManager {
  private class Command(val name: String?) {
    val actions = ArrayList<UndoableAction>()
  }

  private val undoStack = ArrayList<Command>()
  private val redoStack = ArrayList<Command>()
  private var current: Command? = null

  /** Whether an undo or a redo is being made now. */
  var isUndoInProgress: Boolean = false
    private set
  var isRedoInProgress: Boolean = false
    private set

  /** Runs [body] as one command named [name]; a command run inside another joins it. */
  internal fun runCommand(name: String?, body: () -> Unit) {
    if (current != null) return body()
    val command = Command(name)
    current = command
    try {
      body()
    }
    finally {
      current = null
      if (command.actions.isNotEmpty()) {
        undoStack.add(command)
        redoStack.clear()
      }
    }
  }

  fun undoableActionPerformed(action: UndoableAction) {
    current?.actions?.add(action) ?: runCommand(null) { undoableActionPerformed(action) }
  }

  fun isUndoAvailable(): Boolean = undoStack.isNotEmpty()

  fun isRedoAvailable(): Boolean = redoStack.isNotEmpty()

  /** The name of the command that undo would take back. */
  fun getUndoActionName(): String? = undoStack.lastOrNull()?.name

  fun getRedoActionName(): String? = redoStack.lastOrNull()?.name

  fun undo() {
    val command = undoStack.removeLastOrNull() ?: return
    try {
      isUndoInProgress = true
      command.actions.asReversed().forEach { it.undo() }
    }
    catch (e: UnexpectedUndoException) {
      undoStack.add(command)
      throw e
    }
    finally {
      isUndoInProgress = false
    }
    redoStack.add(command)
  }

  fun redo() {
    val command = redoStack.removeLastOrNull() ?: return
    try {
      isRedoInProgress = true
      command.actions.forEach { it.redo() }
    }
    catch (e: UnexpectedUndoException) {
      redoStack.add(command)
      throw e
    }
    finally {
      isRedoInProgress = false
    }
    undoStack.add(command)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): UndoManager = project.service()
  }
}

/*
 * Provides a base for undoable changes to the folder forest. A command is either an original,
 * built from a project, or an undo command, built from its original and sharing that project. doIt
 * runs perform inside a named write command. It then marks the command performed, builds the undo
 * command once for originals, and registers itself with the UndoManager. undo runs the undo
 * command's perform, and redo runs perform again.
 */
package com.intellij.database.view.structure

import com.intellij.database.view.DvUndoableAction
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.command.undo.UnexpectedUndoException
import com.intellij.openapi.project.Project
import com.intellij.util.ThrowableRunnable

sealed class DvForestCommand : DvUndoableAction {
  val project: Project

  // The link to the original command is never cleared.
  val originalCommand: DvForestCommand?
  var undoCommand: DvForestCommand? = null
    protected set

  var performed: Boolean = false; private set
  var undone: Boolean = false; private set

  protected constructor(originalCommand: DvForestCommand) {
    this.originalCommand = originalCommand
    this.project = originalCommand.project
  }

  protected constructor(project: Project) {
    this.originalCommand = null
    this.project = project
  }

  abstract val displayName: String
  val isOriginal get() = originalCommand == null
  val isUndo get() = originalCommand != null

  fun doIt() {
    // doIt takes effect at most once per instance; later calls do nothing, even after undo.
    if (performed) return
    try {
      // An UnexpectedUndoException thrown inside the command is swallowed, so the caller sees no
      // failure.
      WriteCommandAction.writeCommandAction(project).withName(displayName).withUndoConfirmationPolicy(UndoConfirmationPolicy.DO_NOT_REQUEST_CONFIRMATION)
        .run(ThrowableRunnable<UnexpectedUndoException> { runFromInsideWriteAction() })
    }
    catch (ignore: UnexpectedUndoException) {
    }
  }

  private fun runFromInsideWriteAction() {
    perform()
    performed = true
    undone = false
    
    // The undo command is built after perform, so it sees the changed state; undo commands never
    // get one of their own, so calling undo on them throws.
    if (isOriginal && undoCommand == null) {
      undoCommand = makeUndoCommand()
    }
    UndoManager.getInstance(project).undoableActionPerformed(this as UndoableAction)
  }

  protected abstract fun perform()

  // May return null if the command cannot be undone.
  protected abstract fun makeUndoCommand(): DvForestCommand?

  override fun toString() = displayName

  override fun redo() {
    perform()
    undone = false
  }

  override fun undo() {
    if (undone) return
    // This is reached when makeUndoCommand returned null for an original.
    val theUndoCommand = undoCommand ?: throw IllegalStateException("Undo command is null for $displayName")
    theUndoCommand.perform()
    undone = true
  }
}

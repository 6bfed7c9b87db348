// Stand-in for the IDE platform's WriteCommandAction (host code, not served): runs a block as one
// named command of the project's undo manager, so that the undoable actions it performs are undone
// together. The stand-in's undo never asks for confirmation, so the policy changes nothing.
package com.intellij.openapi.command

import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.project.Project
import com.intellij.util.ThrowableRunnable

enum class UndoConfirmationPolicy { DO_NOT_REQUEST_CONFIRMATION }

object WriteCommandAction {
  class Builder internal constructor(private val project: Project) {
    private var name: String? = null

    fun withName(name: String?): Builder = apply { this.name = name }

    fun withUndoConfirmationPolicy(policy: UndoConfirmationPolicy): Builder = this

    fun <E : Throwable> run(action: ThrowableRunnable<E>) {
      UndoManager.getInstance(project).runCommand(name) { action.run() }
    }
  }

  @JvmStatic
  fun writeCommandAction(project: Project): Builder = Builder(project)
}

// Stand-in for the IDE platform's Edit | Undo and Edit | Redo actions (host code, not served): they
// take back or make again the last command of the project's undo manager, named in their text.
package com.intellij.ide.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.project.DumbAwareAction

class UndoAction : DumbAwareAction() {
  override fun update(e: AnActionEvent) {
    val manager = UndoManager.getInstance(e.project ?: return run { e.presentation.isEnabled = false })
    e.presentation.isEnabled = manager.isUndoAvailable()
    e.presentation.text = listOfNotNull("Undo", manager.getUndoActionName()).joinToString(" ")
  }

  override fun actionPerformed(e: AnActionEvent) {
    UndoManager.getInstance(e.project ?: return).undo()
  }
}

class RedoAction : DumbAwareAction() {
  override fun update(e: AnActionEvent) {
    val manager = UndoManager.getInstance(e.project ?: return run { e.presentation.isEnabled = false })
    e.presentation.isEnabled = manager.isRedoAvailable()
    e.presentation.text = listOfNotNull("Redo", manager.getRedoActionName()).joinToString(" ")
  }

  override fun actionPerformed(e: AnActionEvent) {
    UndoManager.getInstance(e.project ?: return).redo()
  }
}

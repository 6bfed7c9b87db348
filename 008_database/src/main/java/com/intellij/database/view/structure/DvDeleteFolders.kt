/*
 * Deletes a group of folders as one undoable command; its undo is a DvResurrectFolders built from
 * this command.
 */
package com.intellij.database.view.structure

import com.intellij.database.view.structure.forest.DvNiceFolder
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * Deletes folders with all they hold.
 */
class DvDeleteFolders(project: Project, val deletingFolders: Collection<DvNiceFolder>) : DvForestCommand(project) {
  /**
   * Each folder is listed by its full path, for example "Delete 2 folders: a, a/b".
   */
  override val displayName get() = "Delete " + deletingFolders.size + " folders: " + deletingFolders.joinToString(separator = ", ", transform = ::displayName)

  override fun perform() {
    // true asks the refreshed tree to take the focus.
    project.service<DvForestActionService>().deleteFolders(deletingFolders, true)
  }

  override fun makeUndoCommand(): DvForestCommand = DvResurrectFolders(this)
}

/*
 * Undoes a single-empty-folder delete or a multi-folder delete by handing the deleted folders back
 * to DvForestActionService.resurrectFolders. It takes those folders from the original command. It
 * cannot be undone itself, because makeUndoCommand returns null.
 */
package com.intellij.database.view.structure

import com.intellij.database.util.common.CollectionFun
import com.intellij.database.view.structure.forest.DvNiceFolder
import com.intellij.openapi.components.service

class DvResurrectFolders : DvForestCommand {
  private val foldersToRecover: Collection<DvNiceFolder>

  constructor(originalCommand: DvDeleteSingleEmptyFolder) : super(originalCommand) {
    foldersToRecover = CollectionFun.asSingleSet(originalCommand.deletingFolder)
  }

  constructor(originalCommand: DvDeleteFolders) : super(originalCommand) {
    foldersToRecover = originalCommand.deletingFolders
  }

  /**
   * The count is always followed by "folders", even when there is only one.
   */
  override val displayName get() = "Recover " + foldersToRecover.size + " folders: " + foldersToRecover.joinToString(separator = ", ", transform = ::displayName)

  override fun perform() {
    project.service<DvForestActionService>().resurrectFolders(foldersToRecover, true)
  }

  override fun makeUndoCommand(): DvForestCommand? = null
}

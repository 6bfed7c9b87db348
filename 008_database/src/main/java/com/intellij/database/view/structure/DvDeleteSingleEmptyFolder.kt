package com.intellij.database.view.structure

import com.intellij.database.view.structure.forest.DvNiceFolder
import com.intellij.openapi.command.undo.UnexpectedUndoException
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * Deletes one folder that holds no folders and no data sources; a folder that isn't empty is
 * refused. It is also the undo of a folder creation.
 */
class DvDeleteSingleEmptyFolder : DvForestCommand {
  val deletingFolder: DvNiceFolder

  constructor(project: Project, folder: DvNiceFolder) : super(project) {
    deletingFolder = folder
  }

  constructor(originalCommand: DvCreateFolderCommand) : super(originalCommand) {
    deletingFolder = originalCommand.createdFolder!!
  }

  override val displayName get() = "Delete folder " + displayName(deletingFolder)

  override fun perform() {
    if (deletingFolder.hasInnerFolders || deletingFolder.hasInnerBushRefs) {
      throw UnexpectedUndoException("Folder ${displayName(deletingFolder)} is not empty")
    }
    project.service<DvForestActionService>().deleteFolders(setOf(deletingFolder), true)
  }

  override fun makeUndoCommand(): DvForestCommand = DvResurrectFolders(this)
}

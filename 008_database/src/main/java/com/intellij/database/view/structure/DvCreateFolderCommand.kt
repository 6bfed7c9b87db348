package com.intellij.database.view.structure

import com.intellij.database.view.structure.forest.DvFolder
import com.intellij.database.view.structure.forest.DvNiceFolder
import com.intellij.openapi.command.undo.UnexpectedUndoException
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * Creates a folder named [name] in [parentFolder]; a redo brings back the same folder. A name that
 * a folder beside it already has is refused.
 */
class DvCreateFolderCommand(project: Project, val parentFolder: DvFolder, val name: String) : DvForestCommand(project) {
  var createdFolder: DvNiceFolder? = null
    private set

  override val displayName get() = "Create folder $name"

  override fun perform() {
    if (parentFolder.innerFolders.any { it.name == name }) {
      throw UnexpectedUndoException("A folder named $name already exists")
    }
    val service = project.service<DvForestActionService>()
    val folder = createdFolder
    if (folder == null) {
      createdFolder = service.createNewFolder(parentFolder, name, true)
    }
    else {
      service.resurrectFolders(setOf(folder), true)
    }
  }

  override fun makeUndoCommand(): DvForestCommand = DvDeleteSingleEmptyFolder(this)
}

fun displayName(folder: DvNiceFolder): String = folder.path

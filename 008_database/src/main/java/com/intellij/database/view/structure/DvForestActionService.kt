package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicNode
import com.intellij.database.view.structure.forest.DvFolder
import com.intellij.database.view.structure.forest.DvNiceFolder
import com.intellij.database.view.structure.forest.ShiftDirection

/**
 * Edits the project's forest of data-source folders; each edit refreshes the database tree, and
 * [focus] asks it to take the focus.
 */
interface DvForestActionService {
  fun createNewFolder(parent: DvFolder, name: String, focus: Boolean): DvNiceFolder

  fun deleteFolders(foldersToDelete: Collection<DvNiceFolder>, focus: Boolean)

  /** Puts deleted folders back where they were. */
  fun resurrectFolders(foldersToResurrect: Collection<DvNiceFolder>, focus: Boolean)

  fun moveForestNodes(targetFolder: DvFolder, nodesToMove: Collection<BasicNode>)

  fun shiftNodes(nodes: Collection<BasicNode>, direction: ShiftDirection)

  fun renameFolder(folder: DvNiceFolder, newName: String, focus: Boolean)
}

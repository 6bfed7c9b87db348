/*
 * Edits a project's database-view forest: it creates, deletes, restores, renames, moves and
 * reorders folders and the references that hold data sources. Each public action makes its changes
 * inside forest.modifyTree and then calls notifyThatTheTreeWasChanged. That call tells the
 * structure service about the change and asks the database view to refresh and select given nodes.
 * Moves and level shifts follow one pattern: exclude the node from its old parent, assign the new
 * parent, and resurrect it there. Afterwards the groupName of each affected AbstractDataSource is
 * rewritten to its new folder path, so data-source grouping follows the folder layout.
 */
package com.intellij.database.view.structure

import com.intellij.database.dataSource.AbstractDataSource
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.view.DataSourceNode
import com.intellij.database.view.DatabaseViewService
import com.intellij.database.view.structure.forest.DvArm
import com.intellij.database.view.structure.forest.DvBushRef
import com.intellij.database.view.structure.forest.DvFolder
import com.intellij.database.view.structure.forest.DvForest
import com.intellij.database.view.structure.forest.DvForestRootFolder
import com.intellij.database.view.structure.forest.DvForestService
import com.intellij.database.view.structure.forest.DvNiceFolder
import com.intellij.database.view.structure.forest.ShiftDirection
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal class DvForestActionServiceImpl(val project: Project) : DvForestActionService {
  /**
   * Like the other two service properties, this is a getter that looks the service up from the
   * project on every access rather than storing it.
   */
  private val forestService: DvForestService
    get() = project.service()

  private val structureService: DvTreeStructureService
    get() = project.service()

  private val forest: DvForest<DataSourceNode>
    get() = forestService.forest

  override fun createNewFolder(parent: DvFolder, name: String, focus: Boolean): DvNiceFolder {
    // The cast throws ClassCastException if the value returned from modifyTree is not a
    // DvNiceFolder.
    val newFolder = forest.modifyTree {
      parent.createNewInnerFolder(name)
    } as DvNiceFolder
    notifyThatTheTreeWasChanged(focus, setOf(newFolder))
    return newFolder
  }

  override fun deleteFolders(foldersToDelete: Collection<DvNiceFolder>, focus: Boolean) {
    // Folders are excluded from the highest position downward, so no exclusion can disturb a
    // position that a later step in the loop still depends on.
    val sortedFolders = foldersToDelete.sortedBy { it.position }
    forestService.forest.modifyTree {
      for (f in sortedFolders.asReversed()) {
        val p = f.parent
        p.excludeFolder(f, deleteAsset = false)
      }
    }
    // An empty selection is passed, because the deleted folders can no longer be shown.
    notifyThatTheTreeWasChanged(focus, setOf())
  }

  override fun resurrectFolders(foldersToResurrect: Collection<DvNiceFolder>, focus: Boolean) {
    // The ascending order mirrors deleteFolders. For example, folders deleted at positions 1 and 3
    // are restored at 1 first, then at 3, with positions recalculated on each restore.
    val sortedFolders = foldersToResurrect.sortedBy { it.position }
    forestService.forest.modifyTree {
      for (f in sortedFolders) {
        val p = f.parent
        p.resurrectFolder(f, recalculatePositions = true)
      }
    }
    notifyThatTheTreeWasChanged(focus, sortedFolders)
  }

  override fun moveForestNodes(targetFolder: DvFolder, nodesToMove: Collection<BasicNode>) {
    // Only DvArm nodes in the selection take part in the loop check.
    val movingFolders = nodesToMove.asSequence().filterIsInstance<DvArm>().toSet()
    if (movingFolders.isNotEmpty()) {
      // If the target lies inside a folder being moved (for example, moving A into A/B), the whole
      // move is abandoned and no notification is sent.
      val hasLoops = checkForLoops(targetFolder, movingFolders)
      if (hasLoops) return
    }
    forest.modifyTree {
      // Nodes that are neither folders nor data sources are silently ignored.
      for (node in nodesToMove) {
        when (node) {
          is DvNiceFolder -> moveFolder(targetFolder, node)
          is DataSourceNode -> moveDataSource(targetFolder, node)
        }
      }
    }
    notifyThatTheTreeWasChanged(true, nodesToMove)
  }

  private fun moveFolder(targetFolder: DvFolder, folderToMove: DvNiceFolder) {
    val oldParent = folderToMove.parent
    // Dropping a folder into its current parent is a no-op, so it does not change its order there.
    if (oldParent == targetFolder) {
      return
    }
    oldParent.excludeFolder(folderToMove, deleteAsset = true)
    folderToMove.assignParent(targetFolder)
    targetFolder.resurrectFolder(folderToMove, recalculatePositions = false)
    // The folder's path has changed, so every data source anywhere in its subtree gets a new
    // groupName.
    adjustDataSourcePaths(folderToMove)

    // These assertions are checked only when JVM assertions are enabled.
    assert(folderToMove.parent == targetFolder)
    assert(targetFolder.innerFolders.contains(folderToMove))
  }

  private fun moveDataSource(targetFolder: DvFolder, dataSourceToMove: DataSourceNode) {
    // A data source that has no bush reference in the forest is skipped.
    val bushRef = forest.getBushRef(dataSourceToMove) ?: return
    val oldParent = bushRef.parent
    if (oldParent == targetFolder) {
      return
    }
    oldParent.excludeBushRef(bushRef, deleteAsset = false)
    assert(oldParent.innerBushRefList.contains(bushRef).not())

    bushRef.assignParent(targetFolder)
    targetFolder.resurrectBushRef(bushRef, recalculatePositions = false)

    assert(bushRef.parent == targetFolder)
    assert(targetFolder.innerBushRefList.contains(bushRef))

    val dataSource = dataSourceToMove.dataSource
    val ds = dataSource as? AbstractDataSource
    // A data source placed at the root gets a null group name; inside a folder it takes that
    // folder's path.
    val newPath = when (targetFolder) {
      is DvNiceFolder -> targetFolder.path
      is DvForestRootFolder -> null
    }
    // Data sources that are not AbstractDataSource keep their group unchanged.
    ds?.groupName = newPath
  }

  private fun checkForLoops(targetFolder: DvFolder, movingFolders: Set<DvArm>): Boolean {
    // The result is true when any node on the path from targetFolder to the root is one of the
    // folders being moved.
    val targetPath = forest.internalTree.pathToRoot(targetFolder)
    return targetPath.any { movingFolders.contains(it) }
  }

  override fun shiftNodes(nodes: Collection<BasicNode>, direction: ShiftDirection) {
    if (nodes.isEmpty()) {
      // Nothing to do
      return
    }

    // A selection that mixes folders and data sources matches neither branch, so nothing moves,
    // yet the tree is still refreshed.
    if (nodes.all { it is DvNiceFolder }) {
      val folders = nodes.filterIsInstance<DvNiceFolder>()
      shiftFolders(folders, direction)
    }

    if (nodes.all { it is DataSourceNode }) {
      // Data sources without a bush reference are dropped from the shift.
      val bushes = nodes.filterIsInstance<DataSourceNode>().mapNotNull { forest.getBushRef(it) }
      shiftBushes(bushes, direction)
    }

    // Notification happens even when the shift was rejected inside shiftFolders or shiftBushes.
    notifyThatTheTreeWasChanged(true, nodes)
  }

  private fun shiftFolders(foldersToShift: Collection<DvNiceFolder>, direction: ShiftDirection) {
    // Working on a copy means the later sort does not reorder the caller's collection.
    val folders = ArrayList(foldersToShift)
    val n = folders.size
    if (n == 0) {
      // Nothing to do
      return
    }
    forest.modifyTree {
      // The parent is taken from the first folder before sorting; the check below rejects
      // selections that span several parents.
      val parent = folders.first().parent

      // The following call "hugs and mugs" all the folders within its parent,
      // restoring positions like 0, 1, 2, 3 etc.
      parent.fixFoldersPositions()

      if (n >= 2) {
        // Do nothing when the folders don't belong to the same parent
        if (folders.any { it.parent != parent }) {
          return@modifyTree
        }
        // Folders must be sorted to check a sequence of their positions,
        // so that we can say whether these folders were selected "consecutively"
        folders.sortBy { it.position }
        // When selected folders are out of position (being left with "holes" in their sequence),
        // we must do nothing
        if (positionsAreHuggerMugger(folders)) {
          return@modifyTree
        }
      }

      // Here the folders' positions form a consecutive sequence
      // (or there's only one folder in the selection)

      val familySize = parent.innerFolders.size
      // Example: a parent has 5 folders and the selection is at positions 2 and 3. Moving up
      // shifts 2 folders starting at 2. Moving down is allowed because 3 < 4, but a selection at 3
      // and 4 could not move down.
      val firstPosition = folders.first().position
      val lastPosition = folders.last().position
      if (direction == ShiftDirection.shiftSiblingsUp && firstPosition >= 1) {
        parent.shiftInnerFolders(firstPosition, n, direction)
      }
      else if (direction == ShiftDirection.shiftSiblingsDown && lastPosition < familySize - 1) {
        parent.shiftInnerFolders(firstPosition, n, direction)
      }
      else if (direction == ShiftDirection.shiftLevelUp && parent is DvNiceFolder) {
        shiftFoldersLevelUp(parent, folders)
      }
      else if (direction == ShiftDirection.shiftLevelDown && firstPosition > 0) {
        shiftFoldersLevelDown(parent, folders)
      }
    }
  }

  private fun shiftFoldersLevelUp(currentParent: DvNiceFolder, foldersToShift: List<DvNiceFolder>) {
    val granny = currentParent.parent
    granny.fixFoldersPositions()
    // The folders are inserted right after their old parent in the grandparent, keeping their
    // order. For example, a parent at position 2 sends two folders to positions 3 and 4.
    val newPosition = currentParent.position + 1

    for (f in foldersToShift.asReversed()) {
      currentParent.excludeFolder(f, deleteAsset = true)
    }
    foldersToShift.forEachIndexed { index, f ->
      f.assignParent(granny)
      granny.resurrectFolder(f, recalculatePositions = false, newPosition + index)
    }

    assert(foldersToShift.all { it.parent == granny })
    assert(foldersToShift.all { granny.innerFolders.contains(it) })

    // Paths are refreshed from the grandparent down, which covers the whole subtree of every moved
    // folder.
    adjustDataSourcePaths(granny)
  }

  private fun shiftFoldersLevelDown(currentParent: DvFolder, foldersToShift: List<DvNiceFolder>) {
    if (foldersToShift.isEmpty()) {
      return
    }
    // Example: folders at positions 3 and 4 move into the folder at position 2. The cast throws if
    // that sibling is not a DvNiceFolder.
    val newParentPosition = foldersToShift.first().position - 1
    assert(newParentPosition >= 0)
    val newParent = currentParent.innerFolders[newParentPosition] as DvNiceFolder

    for (f in foldersToShift.asReversed()) {
      currentParent.excludeFolder(f, deleteAsset = true)
    }
    for (f in foldersToShift) {
      f.assignParent(newParent)
      // No explicit position is given here, so placement is left to resurrectFolder's default.
      newParent.resurrectFolder(f, recalculatePositions = false)
    }

    assert(foldersToShift.all { it.parent == newParent })
    assert(foldersToShift.all { newParent.innerFolders.contains(it) })

    adjustDataSourcePaths(newParent)
  }

  private fun shiftBushes(bushesToShift: Collection<DvBushRef<DataSourceNode>>, direction: ShiftDirection) {
    val bushes = ArrayList(bushesToShift)
    val n = bushes.size
    if (n == 0) {
      // Nothing to do
      return
    }
    // Unlike shiftFolders, the parent is read before modifyTree starts.
    val parent = bushes.first().parent

    forest.modifyTree {
      // The following call "hugs and mugs" all the bushes within its parent,
      // restoring positions like 0, 1, 2, 3 etc.
      parent.fixBushesPositions()

      if (n >= 2) {
        // Do nothing when the bushes don't belong to the same parent
        if (bushes.any { it.parent != parent }) {
          return@modifyTree
        }
        // Bushes must be sorted to check a sequence of their positions,
        // so that we are able to say whether these bushes were selected "consecutively"
        bushes.sortBy { it.position }
        // When selected bushes are out of position (being left with "holes" in their sequence),
        // we must do nothing
        if (positionsAreHuggerMugger(bushes)) {
          return@modifyTree
        }
      }

      // Here the bushes' positions form a consecutive sequence
      // (or there's only one bush in the selection)

      val familySize = parent.innerBushRefList.size
      val firstPosition = bushes.first().position
      val lastPosition = bushes.last().position
      if (direction == ShiftDirection.shiftSiblingsUp && firstPosition >= 1) {
        parent.shiftInnerBushes(firstPosition, n, direction)
      }
      else if (direction == ShiftDirection.shiftSiblingsDown && lastPosition < familySize - 1) {
        parent.shiftInnerBushes(firstPosition, n, direction)
      }
      else if (direction == ShiftDirection.shiftLevelUp && parent is DvNiceFolder) {
        shiftBushesLevelUp(parent, bushes)
      }
      else if (direction == ShiftDirection.shiftLevelDown && parent.hasInnerFolders) {
        shiftBushesLevelDown(parent, bushes)
      }
    }
  }

  private fun shiftBushesLevelUp(currentParent: DvNiceFolder, bushesToShift: List<DvBushRef<DataSourceNode>>) {
    val granny = currentParent.parent
    granny.fixBushesPositions()
    // This is decided before any bush is added. If the grandparent already holds bush refs, the
    // moved ones are inserted at positions 0, 1, …; otherwise they get the default placement.
    val insert = granny.hasInnerBushRefs

    for (b in bushesToShift.asReversed()) {
      currentParent.excludeBushRef(b, deleteAsset = false)
    }
    bushesToShift.forEachIndexed { index, b ->
      b.assignParent(granny)
      if (insert) {
        granny.resurrectBushRef(b, recalculatePositions = false, toPosition = index)
      }
      else {
        granny.resurrectBushRef(b, recalculatePositions = false)
      }
    }

    assert(bushesToShift.all { it.parent == granny })
    assert(bushesToShift.all { granny.innerBushRefList.contains(it) })

    // No folder path changed here, so only the moved bushes need a new group name.
    for (b in bushesToShift) {
      adjustBushPath(b)
    }
  }

  private fun shiftBushesLevelDown(currentParent: DvFolder, bushesToShift: List<DvBushRef<DataSourceNode>>) {
    if (bushesToShift.isEmpty()) {
      return
    }
    // If there is no inner folder to receive the bushes, the method returns before anything is
    // excluded.
    val newParent = currentParent.innerFolders.lastOrNull() as DvNiceFolder? ?: return

    for (b in bushesToShift.asReversed()) {
      currentParent.excludeBushRef(b, deleteAsset = false)
    }
    for (b in bushesToShift) {
      b.assignParent(newParent)
      newParent.resurrectBushRef(b, recalculatePositions = false)
    }

    assert(bushesToShift.all { it.parent == newParent })
    assert(bushesToShift.all { newParent.innerBushRefList.contains(it) })

    for (b in bushesToShift) {
      adjustBushPath(b)
    }
  }

  /**
   * The method returns true when the positions have gaps. It compares the span to the count:
   * positions 2, 3, 5 give 5 − 2 + 1 = 4 ≠ 3, so the result is true, while 2, 3, 4 give exactly 3.
   */
  private fun positionsAreHuggerMugger(nodes: List<DvArm>): Boolean {
    val n = nodes.size
    if (n < 2) {
      return false
    }
    val min = nodes.minOf { it.position }
    val max = nodes.maxOf { it.position }
    return max - min + 1 != n
  }

  override fun renameFolder(folder: DvNiceFolder, newName: String, focus: Boolean) {
    // Renaming changes the folder's path, so every data source beneath it is regrouped inside the
    // same modification.
    forest.modifyTree {
      folder.rename(newName)
      adjustDataSourcePaths(folder)
    }
    notifyThatTheTreeWasChanged(focus, setOf(folder))
  }

  @Suppress("UNCHECKED_CAST")
  private fun adjustDataSourcePaths(startWithFolder: DvFolder) {
    // At runtime filterIsInstance checks only the raw DvBushRef type, because generics are erased.
    // That is why the unchecked-cast warning is suppressed.
    val bushRefs = forest.internalTree.traverseBreadthFirst(startWithFolder).asSequence()
      .filterIsInstance<DvBushRef<DataSourceNode>>()
      .toList()
    for (br in bushRefs) {
      adjustBushPath(br)
    }
  }

  private fun adjustBushPath(br: DvBushRef<DataSourceNode>) {
    // The group name always comes from the current parent's path, so assignParent must already
    // have run. A bush ref with a null bush is skipped.
    val path = br.parent.path
    val dsn = br.bush
    (dsn?.dataSource as? AbstractDataSource)?.groupName = path
  }

  private fun notifyThatTheTreeWasChanged(focus: Boolean, nodesToSelect: Collection<BasicNode>) {
    // The structure service is told first, and then the view refreshes and selects nodesToSelect,
    // taking focus only when focus is true.
    structureService.onFoldersChanged()
    project.service<DatabaseViewService>().refreshTree(focus, nodesToSelect)
  }
}

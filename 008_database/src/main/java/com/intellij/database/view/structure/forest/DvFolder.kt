package com.intellij.database.view.structure.forest

import com.intellij.database.model.basic.BasicNode

/**
 * A folder of the forest: the root, or a nice folder inside another folder. It holds its inner
 * folders and its bush refs, each list in display order.
 *
 * An arm that is excluded keeps its position, so that it can be resurrected in place, unless its
 * asset, the place it had, is deleted. Resurrecting with recalculated positions puts an arm back at
 * its kept position (or the given one) and renumbers its siblings; otherwise the arm goes to the
 * given position, by default at the end, and the positions wait for the next fix.
 */
sealed class DvFolder {
  abstract val path: String?

  private val folders = ArrayList<DvNiceFolder>()
  private val bushRefs = ArrayList<DvBushRef<*>>()

  val innerFolders: List<DvNiceFolder>
    get() = folders

  val innerBushRefList: List<DvBushRef<*>>
    get() = bushRefs

  val hasInnerFolders: Boolean
    get() = folders.isNotEmpty()

  val hasInnerBushRefs: Boolean
    get() = bushRefs.isNotEmpty()

  fun createNewInnerFolder(name: String): DvNiceFolder =
    DvNiceFolder(name, this).also { resurrectFolder(it, recalculatePositions = true, folders.size) }

  fun excludeFolder(folder: DvNiceFolder, deleteAsset: Boolean) = exclude(folders, folder, deleteAsset)

  fun resurrectFolder(folder: DvNiceFolder, recalculatePositions: Boolean, toPosition: Int = defaultPosition(folders, folder, recalculatePositions)) =
    resurrect(folders, folder, recalculatePositions, toPosition)

  fun excludeBushRef(bushRef: DvBushRef<*>, deleteAsset: Boolean) = exclude(bushRefs, bushRef, deleteAsset)

  fun resurrectBushRef(bushRef: DvBushRef<*>, recalculatePositions: Boolean, toPosition: Int = defaultPosition(bushRefs, bushRef, recalculatePositions)) =
    resurrect(bushRefs, bushRef, recalculatePositions, toPosition)

  fun fixFoldersPositions() = fix(folders)

  fun fixBushesPositions() = fix(bushRefs)

  /** Moves the [n] folders from [firstPosition] on one place up or down among their siblings. */
  fun shiftInnerFolders(firstPosition: Int, n: Int, direction: ShiftDirection) = shift(folders, firstPosition, n, direction)

  fun shiftInnerBushes(firstPosition: Int, n: Int, direction: ShiftDirection) = shift(bushRefs, firstPosition, n, direction)

  private fun <A : DvArm> exclude(arms: MutableList<A>, arm: A, deleteAsset: Boolean) {
    arms.remove(arm)
    if (deleteAsset) {
      arm.position = -1
    }
  }

  private fun <A : DvArm> defaultPosition(arms: List<A>, arm: A, recalculatePositions: Boolean): Int =
    if (recalculatePositions && arm.position >= 0) arm.position else arms.size

  private fun <A : DvArm> resurrect(arms: MutableList<A>, arm: A, recalculatePositions: Boolean, toPosition: Int) {
    val index = toPosition.coerceIn(0, arms.size)
    arms.add(index, arm)
    arm.position = index
    if (recalculatePositions) {
      fix(arms)
    }
  }

  private fun <A : DvArm> fix(arms: List<A>) {
    arms.forEachIndexed { index, arm -> arm.position = index }
  }

  private fun <A : DvArm> shift(arms: MutableList<A>, firstPosition: Int, n: Int, direction: ShiftDirection) {
    when (direction) {
      ShiftDirection.shiftSiblingsUp -> arms.add(firstPosition + n - 1, arms.removeAt(firstPosition - 1))
      ShiftDirection.shiftSiblingsDown -> arms.add(firstPosition, arms.removeAt(firstPosition + n))
      else -> return
    }
    fix(arms)
  }
}

class DvForestRootFolder internal constructor() : DvFolder() {
  override val path: String?
    get() = null

  override fun toString(): String = ""
}

class DvNiceFolder internal constructor(name: String, parent: DvFolder) : DvFolder(), DvArm, BasicNode {
  var name: String = name
    private set

  var parent: DvFolder = parent
    private set

  override var position: Int = -1

  /** The names from the top folder down to this one, joined by '/'. */
  override val path: String
    get() = parent.path?.let { "$it/$name" } ?: name

  fun assignParent(newParent: DvFolder) {
    parent = newParent
  }

  fun rename(newName: String) {
    name = newName
  }

  override fun toString(): String = name
}

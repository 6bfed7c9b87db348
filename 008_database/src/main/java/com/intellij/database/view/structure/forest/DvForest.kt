package com.intellij.database.view.structure.forest

/**
 * Folders with bushes in them, under one root. Every change goes through [modifyTree].
 */
class DvForest<T : Any> {
  val root = DvForestRootFolder()

  val internalTree = DvTree()

  fun <R> modifyTree(modification: () -> R): R = synchronized(this) { modification() }

  fun getBushRef(bush: T): DvBushRef<T>? {
    @Suppress("UNCHECKED_CAST")
    return internalTree.traverseBreadthFirst(root).firstOrNull { it is DvBushRef<*> && it.bush == bush } as DvBushRef<T>?
  }

  /** Puts [bush] at the end of [folder]'s bushes. */
  fun plantBush(bush: T, folder: DvFolder): DvBushRef<T> =
    modifyTree { DvBushRef(bush, folder).also { folder.resurrectBushRef(it, recalculatePositions = true) } }
}

/**
 * Walks the folders of a forest.
 */
class DvTree {
  /** The nice folders from [folder] up to the root, the root left out. */
  fun pathToRoot(folder: DvFolder): List<DvNiceFolder> =
    generateSequence(folder as? DvNiceFolder) { it.parent as? DvNiceFolder }.toList()

  /** [start] and every folder and bush ref below it, level by level. */
  fun traverseBreadthFirst(start: DvFolder): List<Any> {
    val result = arrayListOf<Any>(start)
    var index = 0
    while (index < result.size) {
      val folder = result[index++] as? DvFolder ?: continue
      result.addAll(folder.innerFolders)
      result.addAll(folder.innerBushRefList)
    }
    return result
  }
}

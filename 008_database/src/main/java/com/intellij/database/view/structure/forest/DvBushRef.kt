package com.intellij.database.view.structure.forest

/**
 * The place of a bush (a data source node) in a folder of the forest.
 */
class DvBushRef<T> internal constructor(val bush: T, parent: DvFolder) : DvArm {
  var parent: DvFolder = parent
    private set

  override var position: Int = -1

  fun assignParent(newParent: DvFolder) {
    parent = newParent
  }
}

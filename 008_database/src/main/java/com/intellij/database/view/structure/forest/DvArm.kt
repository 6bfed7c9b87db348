package com.intellij.database.view.structure.forest

/**
 * What hangs in a folder: an inner folder or a bush ref. Its position orders it among the folder's
 * arms of its kind; positions may have holes until the folder fixes them to 0, 1, 2 and so on.
 */
interface DvArm {
  var position: Int
}

enum class ShiftDirection { shiftSiblingsUp, shiftSiblingsDown, shiftLevelUp, shiftLevelDown }

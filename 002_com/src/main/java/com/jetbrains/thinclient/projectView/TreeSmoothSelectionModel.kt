package com.jetbrains.thinclient.projectView

import java.awt.Rectangle
import javax.swing.JTree
import javax.swing.tree.DefaultTreeSelectionModel

/** A selection model that keeps the newly selected row in view, scrolled to the bounds [getRowBounds] gives. */
open class TreeSmoothSelectionModel(private val tree: JTree) : DefaultTreeSelectionModel() {
  open fun getRowBounds(row: Int): Rectangle? = tree.getRowBounds(row)

  fun installOn(tree: JTree) {
    tree.selectionModel = this
    addTreeSelectionListener { event ->
      val path = event.newLeadSelectionPath ?: return@addTreeSelectionListener
      getRowBounds(tree.getRowForPath(path))?.let(tree::scrollRectToVisible)
    }
  }
}

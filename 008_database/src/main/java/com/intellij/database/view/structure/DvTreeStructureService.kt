package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicNode
import com.intellij.database.view.structure.forest.DvFolder
import com.intellij.database.view.structure.forest.DvForestService
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

/**
 * The structure of the database tree: the forest's folders, each followed by its data sources,
 * rebuilt whenever the folders change.
 */
class DvTreeStructureService(private val project: Project) {
  val model = DefaultTreeModel(null)

  init {
    onFoldersChanged()
  }

  fun onFoldersChanged() {
    model.setRoot(node(project.service<DvForestService>().forest.root))
  }

  private fun node(folder: DvFolder): DefaultMutableTreeNode = DefaultMutableTreeNode(folder).apply {
    folder.innerFolders.forEach { add(node(it)) }
    folder.innerBushRefList.forEach { ref -> ref.bush?.let { add(DefaultMutableTreeNode(it)) } }
  }

  /** The path from the root to the tree node of [node], or null when the tree doesn't show it. */
  fun pathTo(node: BasicNode): TreePath? = (model.root as DefaultMutableTreeNode).breadthFirstEnumeration().asSequence()
    .map { it as DefaultMutableTreeNode }
    .firstOrNull { it.userObject === node }
    ?.let { TreePath(it.path) }
}

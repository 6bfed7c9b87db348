package com.intellij.database.view

import com.intellij.database.model.basic.BasicNode
import com.intellij.database.view.structure.DvTreeStructureService
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

/**
 * The project's database view: a tree of the data-source folders and data sources. Actions invoked
 * in it see the tree and its selected nodes.
 */
class DatabaseViewService(private val project: Project) : DataProvider {
  private val structure: DvTreeStructureService
    get() = project.service()

  val tree = JTree(structure.model).apply { isRootVisible = false }

  /** Selects the given nodes (the tree has already taken the change), and focuses the tree if asked. */
  fun refreshTree(focus: Boolean, nodesToSelect: Collection<BasicNode>) {
    tree.selectionPaths = nodesToSelect.mapNotNull { structure.pathTo(it) }.toTypedArray()
    if (focus) {
      tree.requestFocusInWindow()
    }
  }

  override fun getData(dataId: String): Any? = when (dataId) {
    PlatformCoreDataKeys.CONTEXT_COMPONENT.name -> tree
    PlatformCoreDataKeys.SELECTED_ITEMS.name ->
      tree.selectionPaths.orEmpty().map { (it.lastPathComponent as DefaultMutableTreeNode).userObject }.toTypedArray()
    else -> null
  }
}

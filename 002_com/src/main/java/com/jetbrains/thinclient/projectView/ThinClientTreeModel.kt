package com.jetbrains.thinclient.projectView

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.SwingUtilities
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

/** The tree of a host's project-view tab: the model's root and its children; a new root refreshes the whole tree. */
class ThinClientTreeModel(private val binding: ThinClientProjectViewPaneBinding) : TreeModel {
  private val listeners = CopyOnWriteArrayList<TreeModelListener>()

  init {
    binding.model.root.change.advise(binding.lifetime) { runOrInvokeLater { invalidate() } }
  }

  override fun getRoot(): Any? = binding.model.root.value

  override fun getChild(parent: Any?, index: Int): Any = (parent as ThinClientProjectViewNode).childNodes[index]

  override fun getChildCount(parent: Any?): Int = (parent as? ThinClientProjectViewNode)?.childNodes?.size ?: 0

  override fun isLeaf(node: Any?): Boolean = getChildCount(node) == 0

  override fun valueForPathChanged(path: TreePath?, newValue: Any?) {}

  override fun getIndexOfChild(parent: Any?, child: Any?): Int = (parent as? ThinClientProjectViewNode)?.childNodes?.indexOf(child) ?: -1

  override fun addTreeModelListener(l: TreeModelListener) {
    listeners.add(l)
  }

  override fun removeTreeModelListener(l: TreeModelListener) {
    listeners.remove(l)
  }

  /** Tells the listeners that the whole tree changed. */
  fun invalidate() {
    val root = getRoot() ?: return
    val event = TreeModelEvent(this, TreePath(root))
    listeners.forEach { it.treeStructureChanged(event) }
  }

  /** Tells the listeners that the nodes at [paths] changed: their subtrees if [structure], else the nodes themselves. */
  fun refresh(paths: List<TreePath>, structure: Boolean) {
    for (path in paths) {
      val event = TreeModelEvent(this, path)
      listeners.forEach { if (structure) it.treeStructureChanged(event) else it.treeNodesChanged(event) }
    }
  }

  /** Runs [action] now on the event dispatch thread, or later from any other thread. */
  fun runOrInvokeLater(action: () -> Unit) {
    if (SwingUtilities.isEventDispatchThread()) action() else SwingUtilities.invokeLater(action)
  }
}

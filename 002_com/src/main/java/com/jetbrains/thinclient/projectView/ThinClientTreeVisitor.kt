package com.jetbrains.thinclient.projectView

import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.tree.TreePath

/** Finds the node [id] of [model]'s tree, going down only into the nodes on its way. */
class ThinClientTreeVisitor(private val model: ThinClientProjectViewPaneModel, id: Int) : TreeVisitor {
  private val target = id.toString()
  private val way: Set<String> by lazy { model.pathTo(target).orEmpty().toSet() }

  override fun visit(path: TreePath): TreeVisitor.Action {
    val node = path.lastPathComponent as? ThinClientProjectViewNode ?: return TreeVisitor.Action.CONTINUE
    return when {
      node.id == target -> TreeVisitor.Action.INTERRUPT
      node.id == null || node.id in way -> TreeVisitor.Action.CONTINUE
      else -> TreeVisitor.Action.SKIP_CHILDREN
    }
  }
}

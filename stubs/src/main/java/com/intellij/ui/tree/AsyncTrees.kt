// Stand-in for the IDE platform's tree helpers (host code, not served): a tree model that passes
// the model it wraps on (the stand-in platform loads nodes at once) and walks it for a visitor; the
// visitor; and the selection listener that keeps a selection over model changes.
package com.intellij.ui.tree

import com.intellij.openapi.Disposable
import javax.swing.event.TreeSelectionEvent
import javax.swing.event.TreeSelectionListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

fun interface TreeVisitor {
  fun visit(path: TreePath): Action

  enum class Action { INTERRUPT, CONTINUE, SKIP_CHILDREN, SKIP_SIBLINGS }
}

class AsyncTreeModel(private val model: TreeModel, showLoadingNode: Boolean, parent: Disposable) : TreeModel by model {
  /** The path where [visitor] interrupts, or null. */
  fun accept(visitor: TreeVisitor, allowLoading: Boolean): Promise<TreePath?> {
    val root = model.root ?: return Promises.resolvedPromise(null)
    return Promises.resolvedPromise(visit(TreePath(root), visitor))
  }

  private fun visit(path: TreePath, visitor: TreeVisitor): TreePath? {
    when (visitor.visit(path)) {
      TreeVisitor.Action.INTERRUPT -> return path
      TreeVisitor.Action.SKIP_CHILDREN, TreeVisitor.Action.SKIP_SIBLINGS -> return null
      TreeVisitor.Action.CONTINUE -> {}
    }
    val node = path.lastPathComponent
    for (index in 0 until model.getChildCount(node)) {
      visit(path.pathByAddingChild(model.getChild(node, index)), visitor)?.let { return it }
    }
    return null
  }

}

/** Remembers the last selection; the stand-in tree keeps its selection itself. */
class RestoreSelectionListener : TreeSelectionListener {
  var lastSelection: Array<TreePath>? = null
    private set

  override fun valueChanged(event: TreeSelectionEvent) {
    lastSelection = (event.source as? javax.swing.JTree)?.selectionPaths
  }
}

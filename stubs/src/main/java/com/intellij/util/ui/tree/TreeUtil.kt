// Stand-in for the IDE platform's tree utilities (host code, not served): the tree's keyboard
// actions, and finding, showing and selecting a path that a visitor picks.
package com.intellij.util.ui.tree

import com.intellij.ui.tree.TreeVisitor
import javax.swing.JTree
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

object TreeUtil {
  /** The stand-in platform keeps Swing's own tree key bindings. */
  @JvmStatic
  fun installActions(tree: JTree?) {}

  /** Finds the path the visitor stops at, expanding its parents so that it can be seen; null if the visitor finds none. */
  @JvmStatic
  fun promiseMakeVisible(tree: JTree, visitor: TreeVisitor): Promise<TreePath?> {
    val promise = AsyncPromise<TreePath?>()
    val found = visit(tree, TreePath(tree.model.root ?: return promise.apply { setResult(null) }), visitor)
    found?.parentPath?.let(tree::expandPath)
    promise.setResult(found)
    return promise
  }

  @JvmStatic
  fun selectPath(tree: JTree, path: TreePath) {
    tree.selectionPath = path
    tree.scrollPathToVisible(path)
  }

  /** The path under [path] where [visitor] interrupts, going down as it says. */
  fun visit(tree: JTree, path: TreePath, visitor: TreeVisitor): TreePath? {
    when (visitor.visit(path)) {
      TreeVisitor.Action.INTERRUPT -> return path
      TreeVisitor.Action.SKIP_CHILDREN, TreeVisitor.Action.SKIP_SIBLINGS -> return null
      TreeVisitor.Action.CONTINUE -> {}
    }
    val model = tree.model
    val node = path.lastPathComponent
    for (index in 0 until model.getChildCount(node)) {
      visit(tree, path.pathByAddingChild(model.getChild(node, index)), visitor)?.let { return it }
    }
    return null
  }
}

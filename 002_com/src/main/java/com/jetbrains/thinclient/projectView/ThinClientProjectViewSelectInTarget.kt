/*
 * Finds the node whose file is the given one by a depth-first search of the tab's tree, then asks
 * the pane to select it by its numeric id.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ide.SelectInTarget
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/** Selects a file in a host's project-view tab: the node that stands for it. */
internal class ThinClientProjectViewSelectInTarget(private val pane: ThinClientProjectViewPane) : SelectInTarget {
  fun selectIn(project: Project, file: VirtualFile, requestFocus: Boolean): Promise<TreePath?> {
    fun find(node: ThinClientProjectViewNode): ThinClientProjectViewNode? =
      if (node.virtualFile == file) node else node.childNodes.firstNotNullOfOrNull(::find)
    // Rejected when there is no root, no node has the file, or its id is missing or not an
    // integer: "12" gives 12, "a1" fails.
    val id = pane.binding.model.root.value?.let(::find)?.id?.toIntOrNull() ?: return Promises.rejectedPromise()
    return pane.select(id, requestFocus)
  }

  override fun toString(): String = pane.title
}

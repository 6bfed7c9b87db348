// Stand-in for the IDE platform's project-view tree nodes (host code, not served).
package com.intellij.ide.projectView

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

abstract class ProjectViewNode<T : Any>(project: Project, value: T) : AbstractTreeNode<T>(project, value) {
  /** The file this node shows, if it shows one. */
  open val virtualFile: VirtualFile? get() = null
}

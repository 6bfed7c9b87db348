package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneModel

/**
 * A node of a host's project-view tree ([paneModel]): its host id, its name, the file it stands for and how it takes drops.
 */
class ThinClientProjectViewNode(
  project: Project,
  val paneModel: ThinClientProjectViewPaneModel,
  val id: String?,
  val name: String,
  val virtualFile: VirtualFile?,
  val descriptor: Descriptor?,
  val childNodes: List<ThinClientProjectViewNode> = emptyList(),
) : AbstractTreeNode<String>(project, name) {
  /** How the host shows the node. */
  class Descriptor(val dndTargetType: RdDndTargetType)

  override fun getChildren(): Collection<AbstractTreeNode<*>> = childNodes

  override fun toString(): String = name
}

// Stand-in for the IDE platform's project-view nodes of files and directories (host code, not
// served): a directory's children are its subdirectories, then its files, each by name.
package com.intellij.ide.projectView.impl.nodes

import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager

class PsiDirectoryNode(project: Project, value: PsiDirectory) : ProjectViewNode<PsiDirectory>(project, value) {
  override val virtualFile: VirtualFile get() = value.virtualFile

  /**
   * Lists every child as is, with no view settings, tree structure providers or excluded-file
   * filtering, which the platform's directory node applies when it builds its children.
   */
  override fun getChildren(): Collection<AbstractTreeNode<*>> {
    val manager = PsiManager.getInstance(project)
    val (directories, files) = value.virtualFile.children.partition { it.isDirectory }
    return directories.mapNotNull { manager.findDirectory(it)?.let { d -> PsiDirectoryNode(project, d) } } +
           files.mapNotNull { manager.findFile(it)?.let { f -> PsiFileNode(project, f) } }
  }

  override fun equals(other: Any?): Boolean = other is PsiDirectoryNode && other.value == value
  override fun hashCode(): Int = value.hashCode()
  override fun toString(): String = value.name
}

class PsiFileNode(project: Project, value: PsiFile) : ProjectViewNode<PsiFile>(project, value) {
  override val virtualFile: VirtualFile get() = value.virtualFile

  override fun getChildren(): Collection<AbstractTreeNode<*>> = emptyList()

  override fun equals(other: Any?): Boolean = other is PsiFileNode && other.value == value
  override fun hashCode(): Int = value.hashCode()
  override fun toString(): String = value.name
}

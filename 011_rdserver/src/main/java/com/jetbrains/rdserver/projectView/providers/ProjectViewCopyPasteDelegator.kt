/*
 * Supplies the copy, cut and paste logic with the project view selection given at construction,
 * resolved into file system items by the owning data provider.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyPasteDelegator
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFileSystemItem
import javax.swing.JComponent

internal class ProjectViewCopyPasteDelegator(
  private val nodes: List<ProjectViewNode<*>>?,
  private val ownerProvider: BackendProjectViewDataProvider,
  project: Project,
  component: JComponent)
  : CopyPasteDelegator(project, component) {

  override fun getSelectedElements(dataContext: DataContext): Array<PsiFileSystemItem> {
    // The nodes are resolved again on each call; with none resolvable the selection is an empty
    // array.
    return ownerProvider.psiItems(nodes)?.toTypedArray() ?: arrayOf()
  }
}

// Stand-in for the IDE platform's tree nodes (host code, not served): a value in a project, with
// children that the node computes.
package com.intellij.ide.util.treeView

import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable

abstract class AbstractTreeNode<T : Any>(val project: Project, val value: T) : Navigatable {
  abstract fun getChildren(): Collection<AbstractTreeNode<*>>

  override fun toString(): String = value.toString()
}

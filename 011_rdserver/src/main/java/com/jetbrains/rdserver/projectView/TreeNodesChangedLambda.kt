/*
 * Holds one changed tree node with its leaf flag and children, and hands all three to the binding
 * when invoked.
 */
package com.jetbrains.rdserver.projectView

internal class TreeNodesChangedLambda(private val binding: BackendProjectViewPaneBinding,
                                      private val node: Any,
                                      private val isLeaf: Boolean,
                                      private val children: List<BackendProjectViewPaneBinding.ChildInfo>) {
  suspend operator fun invoke() {
    binding.treeNodesChangedBackground(node, isLeaf, children)
  }
}

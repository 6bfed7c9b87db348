/*
 * Holds one tree node, its leaf flag and removed children, and hands all three unchanged to the
 * binding's removed-nodes handler when invoked.
 */
package com.jetbrains.rdserver.projectView

internal class TreeNodesRemovedLambda(private val binding: BackendProjectViewPaneBinding,
                                      private val node: Any,
                                      private val isLeaf: Boolean,
                                      private val children: List<BackendProjectViewPaneBinding.ChildInfo>) {
  suspend operator fun invoke() {
    binding.treeNodesRemovedBackground(node, isLeaf, children)
  }
}

/*
 * Holds one tree node with its leaf flag and inserted children; invoking it suspends while the
 * binding's inserted-nodes handler runs on these values.
 */
package com.jetbrains.rdserver.projectView

internal class TreeNodesInsertedLambda(private val binding: BackendProjectViewPaneBinding,
                                       private val node: Any,
                                       private val isLeaf: Boolean,
                                       private val children: List<BackendProjectViewPaneBinding.ChildInfo>) {
  suspend operator fun invoke() {
    binding.treeNodesInsertedBackground(node, isLeaf, children)
  }
}

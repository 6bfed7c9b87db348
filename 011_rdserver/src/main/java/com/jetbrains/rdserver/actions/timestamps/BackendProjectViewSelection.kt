package com.jetbrains.rdserver.actions.timestamps

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.codeWithMe.model.ProjectViewSelectionModel
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.actions.ActionTimestampKey
import com.jetbrains.rdserver.projectView.BackendProjectViewPaneBinding

/** The nodes a client has selected in its project view, by the ids the project-view binding gave them. */
class BackendProjectViewSelection(nodeIds: List<Int>) : ActionTimestamp<ProjectViewSelectionModel>(NAME, ProjectViewSelectionModel(nodeIds)) {
  override val data: BackendProjectViewSelection get() = this

  /** The host's nodes for the selection, in the client's project session. */
  fun getNodes(session: ClientProjectSession): List<AbstractTreeNode<*>> =
    BackendProjectViewPaneBinding.getInstance(session).getNodes(model.nodeIds)

  companion object {
    val NAME = ActionTimestampKey<BackendProjectViewSelection, ProjectViewSelectionModel>("rdserver.projectViewSelection")
  }
}

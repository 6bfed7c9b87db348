/*
 * Copy or cut stores the selection's ids, and a later paste sends them to the host as one drop
 * onto the single selected node, so paste needs a copy or cut first. Delete groups the selection
 * by tab and sends each tab its own request.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.util.concurrent.ConcurrentHashMap

/**
 * Copy, cut, paste and delete in the host's project-view tabs. Copy and cut keep the selected nodes' ids ([cutMarker] holds
 * those that are cut); paste asks the host to copy or move them into the one selected node; delete asks it to delete the
 * selected nodes.
 */
object ThinClientCopyPasteProvider : CopyProvider, CutProvider, PasteProvider, DeleteProvider {
  /**
   * An empty set makes paste a copy; a non-empty one makes it a move.
   */
  val cutMarker: MutableSet<String> = ConcurrentHashMap.newKeySet()

  @Volatile
  private var kept: List<String> = emptyList()

  /**
   * Only host nodes with a non-null id count; any other selected item is ignored.
   */
  private fun selectedNodes(dataContext: DataContext): List<ThinClientProjectViewNode> =
    dataContext.getData(PlatformCoreDataKeys.SELECTED_ITEMS).orEmpty().filterIsInstance<ThinClientProjectViewNode>().filter { it.id != null }

  private fun keep(dataContext: DataContext, cut: Boolean) {
    kept = selectedNodes(dataContext).mapNotNull { it.id }
    // Clearing first means a copy made after a cut cancels the pending move.
    cutMarker.clear()
    if (cut) cutMarker.addAll(kept)
  }

  override fun performCopy(dataContext: DataContext) = keep(dataContext, false)

  override fun isCopyEnabled(dataContext: DataContext): Boolean = selectedNodes(dataContext).isNotEmpty()

  override fun performCut(dataContext: DataContext) = keep(dataContext, true)

  override fun isCutEnabled(dataContext: DataContext): Boolean = selectedNodes(dataContext).isNotEmpty()

  override fun performPaste(dataContext: DataContext) {
    // Nothing happens unless exactly one node is selected, and that node's id is non-null because
    // selectedNodes drops null ids.
    val target = selectedNodes(dataContext).singleOrNull() ?: return
    val action = if (cutMarker.isEmpty()) RdDndActionType.Copy else RdDndActionType.Move
    target.paneModel.dndActions.fire(DndItemsInsideSelf(kept, target.id!!, action, RdDndOrderType.None))
    // After a move the ids are dropped, so a second paste cannot move the same nodes again, while
    // copied ids stay for repeated pastes.
    if (cutMarker.isNotEmpty()) {
      cutMarker.clear()
      kept = emptyList()
    }
  }

  override fun isPasteEnabled(dataContext: DataContext): Boolean = kept.isNotEmpty() && selectedNodes(dataContext).size == 1

  override fun deleteElement(dataContext: DataContext) {
    // For example, two nodes from one tab and one from another give two delete requests.
    selectedNodes(dataContext).groupBy { it.paneModel }.forEach { (model, nodes) -> model.delete.fire(nodes.mapNotNull { it.id }) }
  }

  override fun canDeleteElement(dataContext: DataContext): Boolean = selectedNodes(dataContext).isNotEmpty()
}

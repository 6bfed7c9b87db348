/*
 * Handles drops onto the thin-client project view tree by turning the dragged object into one of
 * two supported sources, dragged project view items or a native file list, and taking the drop
 * node from the tree path's last component. getSource and getTarget do this conversion. execute
 * then builds a DndItemsInsideSelf or DndFileFromClientFsToBackend model with the node's id,
 * action and order types, and passes it with the pane to scheduleRunDndActionOnBackend.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rdclient.projectView.DnDClientTarget
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException

import javax.swing.tree.TreePath

internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(
  pane = pane,
) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)
  override fun getTarget(path: TreePath): ThinClientProjectViewNode? = path.lastPathComponent as? ThinClientProjectViewNode

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ): Boolean {
    // a single project view item cannot be dropped onto itself; a target without id never accepts a drop
    return (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() != target.id
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // A node without a descriptor, or whose descriptor gives no type, falls back to Default.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // A node without an id gives the backend nothing to address, so the drop is dropped silently.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        scheduleRunDndActionOnBackend(DndItemsInsideSelf(source.ids, targetId, actionType, orderType), pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        // transfer data that can no longer be read is treated as no files
        val paths = source.filesTransferable
          ?.takeIf { it.isDataFlavorSupported(DataFlavor.javaFileListFlavor) }
          ?.let {
            try {
              it.getTransferData(DataFlavor.javaFileListFlavor)
            }
            catch (e: UnsupportedFlavorException) {
              null
            }
            catch (e: IOException) {
              null
            }
          } as? List<File>
          ?: return
        // Each local path is converted by its absolute form, so relative files still map to one
        // address; a drop that yields zero files sends nothing.
        val remoteFileAddresses = paths.map { it.absolutePath.toRemoteFileAddress() }.takeIf(List<*>::isNotEmpty) ?: return
        scheduleRunDndActionOnBackend(DndFileFromClientFsToBackend(remoteFileAddresses, targetId, actionType, orderType), pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any?): ThinClientDndAttachedObject? = when {
    // An object that is already a supported source is passed through unchanged.
    obj is ThinClientDndAttachedObject -> obj
    // A native drag is wrapped only when it offers a file list, so other native content yields
    // null.
    obj is DnDNativeTarget.EventInfo && obj.isFileFromLocalFileSystem() -> ThinClientDndAttachedObject.LocalFiles(obj.transferable)
    else -> null
  }

  /**
   * Only flavor support is checked here; the list itself is read later in execute.
   */
  private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem() = transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}

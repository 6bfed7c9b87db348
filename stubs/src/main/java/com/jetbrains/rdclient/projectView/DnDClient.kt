// Stand-in for the client framework's project-view drag and drop (host code, not served): a source
// that drags from a pane's tree, and a target that turns a drop on a tree node into the pane's own
// source and target objects, checks it and executes it.
package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.dnd.DnDTarget
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import javax.swing.tree.TreePath

/** [pane] is the pane whose tree the drags start in. */
abstract class DnDClientSource(@Suppress("UNUSED_PARAMETER") pane: AbstractProjectViewPane) : DnDSource

abstract class DnDClientTarget<S : Any, T : Any>(private val pane: AbstractProjectViewPane) : DnDTarget {
  abstract fun getSource(obj: Any): S?

  abstract fun getTarget(path: TreePath): T?

  abstract fun isApplicableFor(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean

  abstract fun getTargetOrderType(target: T): RdDndTargetType

  abstract fun execute(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType)

  private fun resolve(event: DnDEvent): Pair<S, T>? {
    val source = event.attachedObject?.let(::getSource) ?: return null
    val point = event.point ?: return null
    val path = pane.tree.getClosestPathForLocation(point.x, point.y) ?: return null
    val target = getTarget(path) ?: return null
    if (getTargetOrderType(target) == RdDndTargetType.NotApplicable) return null
    return source to target
  }

  private fun DnDEvent.actionType(): RdDndActionType = when (action) {
    DnDAction.COPY -> RdDndActionType.Copy
    DnDAction.LINK -> RdDndActionType.Link
    else -> RdDndActionType.Move
  }

  override fun update(event: DnDEvent): Boolean {
    val (source, target) = resolve(event) ?: return false
    return isApplicableFor(source, target, RdDndOrderType.None, event.actionType())
  }

  override fun drop(event: DnDEvent) {
    val (source, target) = resolve(event) ?: return
    if (isApplicableFor(source, target, RdDndOrderType.None, event.actionType())) execute(source, target, RdDndOrderType.None, event.actionType())
  }
}

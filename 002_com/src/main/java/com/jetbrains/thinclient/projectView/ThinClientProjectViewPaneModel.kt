package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.ActionGroup
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

/**
 * A project-view tab as the host describes it: its id, place among the tabs, title, icon, context menu and whether it takes
 * drops; [root] is the tree it shows. The client asks the host through [navigate], [dndActions] and [delete].
 */
class ThinClientProjectViewPaneModel(
  val id: String,
  val weight: Int,
  val name: String,
  val icon: IconModel?,
  val popupActionGroup: ActionGroup,
  val dndEnabled: Boolean,
) {
  val root: Property<ThinClientProjectViewNode?> = Property(null)
  val navigate: Signal<Navigation> = Signal()
  val dndActions: Signal<AbstractRdProjectViewDndAction> = Signal()
  val delete: Signal<List<String>> = Signal()

  /** A request to open the nodes [ids] in the editor. */
  data class Navigation(val ids: List<String>, val requestFocus: Boolean, val rightSplit: Boolean)

  /** The ids from the root down to the node [id], or null if the tree has no such node. */
  fun pathTo(id: String): List<String>? {
    fun search(node: ThinClientProjectViewNode, path: List<String>): List<String>? {
      val here = path + listOfNotNull(node.id)
      if (node.id == id) return here
      return node.childNodes.firstNotNullOfOrNull { search(it, here) }
    }
    return root.value?.let { search(it, emptyList()) }
  }
}

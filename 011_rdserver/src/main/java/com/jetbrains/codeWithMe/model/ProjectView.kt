package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/** A node of a client's project view: its parent, its text, whether it can have children, and its file. */
data class RdProjectViewNode(val id: Int, val parentId: Int?, val name: String, val isLeaf: Boolean, val fileId: RdFileId?)

/** A client's request to show a file in the project view: select its node, and focus the view if asked. */
data class RdProjectViewNavigation(val fileId: RdFileId, val requestFocus: Boolean)

/** A client's project view: the nodes the host sent, and what the client asks of the host. */
class RdProjectViewModel {
  val nodes: ViewableMap<Int, RdProjectViewNode> = ViewableMap()
  val selection: IProperty<List<Int>> = Property(emptyList())
  val expandById: Signal<Int> = Signal()
  val expandByFileId: RdCall<RdFileId, Int> = RdCall()
  val expandByPath: RdCall<String, Int> = RdCall()
  val navigate: Signal<RdProjectViewNavigation> = Signal()
  /** The client asks for the view to be brought in line with the files on disk. */
  val refresh: Signal<Unit> = Signal()
}

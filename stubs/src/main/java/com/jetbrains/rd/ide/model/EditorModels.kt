// Stand-in for the rd IDE protocol's text control and breadcrumb models (host code, not served).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

/** The client's view of a host text control: its id and the breadcrumbs session at the caret. */
class TextControlModel(val id: TextControlId) {
  val crumbsSession: Property<CrumbSession?> = Property(null)
}

/** The offset the breadcrumbs are computed for. */
data class CrumbSession(val offset: Int, val version: Int)

/** A breadcrumb's context-menu action of the host: the client runs it with the Swing event's id, command and modifiers. */
class CrumbAction(val name: String) {
  val actionExecute: RdCall<CrumbActionEvent, Unit> = RdCall()
}

data class CrumbActionEvent(val id: Int, val command: String?, val `when`: Long, val modifiers: Int)

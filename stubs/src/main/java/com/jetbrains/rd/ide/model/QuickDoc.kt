// Stand-in for the IDE protocol model of quick documentation (host code, not served): the client
// asks for the documentation session or the hover tooltip at an offset of one of its editors.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

data class SessionRequest(val editorId: TextControlId, val offset: Int)

/** The documentation of one element: its title and its HTML. */
data class QuickDocElementInfo(val title: String, val html: String)

data class QuickDocSession(val id: Int, val info: QuickDocElementInfo)

data class HoverTooltip(val html: String)

/** A link the client's user followed in the documentation of a session. */
data class QuickDocLinkRequest(val sessionId: Int, val url: String)

class QuickDocHostModel {
  val startQuickDocSession: RdCall<SessionRequest, QuickDocSession?> = RdCall()
  val calcHoverTooltip: RdCall<SessionRequest, HoverTooltip?> = RdCall()
  val resolveLink: RdCall<QuickDocLinkRequest, QuickDocElementInfo?> = RdCall()
}

val Solution.quickDocHostModel: QuickDocHostModel get() = getOrCreateExtension(QuickDocHostModel::class.java) { QuickDocHostModel() }

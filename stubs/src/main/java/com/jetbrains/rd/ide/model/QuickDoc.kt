// Stand-in for the IDE protocol model of quick documentation (host code, not served): the client
// asks for the documentation session or the hover tooltip at an offset of one of its text controls;
// the host answers with the element's documentation and resolves the links in it within the session.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class SessionRequest(val editorId: TextControlId, val offset: Int)

/** The documentation of one element: where it is and its HTML. */
class QuickDocElementInfo(val locationText: String?, val locationIcon: IconModel?, val descriptionHtml: String)

class QuickDocSession(val initialInfo: QuickDocElementInfo?) {
  /** The documentation that a link followed in this session leads to. */
  val fetchInfoByLink: RdCall<String, QuickDocElementInfo?> = RdCall()
}

class HoverTooltip(val html: String)

class QuickDocHostModel {
  val startQuickDocSession: RdCall<SessionRequest, QuickDocSession?> = RdCall()
  val calcHoverTooltip: RdCall<SessionRequest, HoverTooltip?> = RdCall()
}

val Solution.quickDocHostModel: QuickDocHostModel get() = getOrCreateExtension(QuickDocHostModel::class.java) { QuickDocHostModel() }

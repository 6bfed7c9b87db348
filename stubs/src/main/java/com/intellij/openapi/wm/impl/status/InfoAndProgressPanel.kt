// Stand-in for the IDE platform's status-bar progress panel (host code, not served): the client
// property that marks a balloon the panel only pretends to show.
package com.intellij.openapi.wm.impl.status

object InfoAndProgressPanel {
  @JvmField
  val FAKE_BALLOON: Any = "FAKE_BALLOON"
}

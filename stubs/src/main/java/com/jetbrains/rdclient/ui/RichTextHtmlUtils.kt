// Stand-in for the client framework's rich-text helpers (host code, not served): the host's
// documentation HTML carries no attributed parts of its own in the stand-in platform, so it is shown
// as it comes; blank text gives no documentation.
package com.jetbrains.rdclient.ui

object RichTextHtmlUtils {
  @JvmStatic
  fun highlightAttributedParts(html: String): String? = html.takeIf { it.isNotBlank() }
}

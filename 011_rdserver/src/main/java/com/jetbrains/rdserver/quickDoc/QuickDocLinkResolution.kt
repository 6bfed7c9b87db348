/*
 * Follows a link from a quick-doc view: resolve passes the current target pointer and url to
 * handleLink. When the result is an internal request, it builds element info from that request's
 * own target pointer and presentation.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.impl.InternalLinkResult
import com.intellij.platform.backend.documentation.impl.handleLink
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import kotlinx.coroutines.CoroutineScope

internal class QuickDocLinkResolution(
  private val targetPointer: Pointer<out DocumentationTarget>,
  private val url: String,
  private val host: BackendEditorMouseHoverPopupHost,
) {

  /**
   * Every other kind of link result gives null, so callers must handle a missing element.
   */
  suspend fun resolve(scope: CoroutineScope): QuickDocElementInfo? =
    when (val result = handleLink(targetPointer, url)) {
      is InternalLinkResult.Request -> host.computeQuickDocElementInfo(
        scope,
        result.request.targetPointer,
        result.request.presentation,
      )

      else -> null
    }
}

/*
 * Runs link resolution under the calling client's id: dispatch adds ClientId.current to the
 * coroutine context, so code reached from QuickDocLinkResolution sees the same client, and returns
 * its result, null included.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import kotlinx.coroutines.withContext

internal class QuickDocSessionDispatch(
  private val targetPointer: Pointer<out DocumentationTarget>,
  private val url: String,
  private val host: BackendEditorMouseHoverPopupHost,
) {

  suspend fun dispatch(): QuickDocElementInfo? =
    withContext(ClientId.current.asContextElement()) {
      QuickDocLinkResolution(targetPointer, url, host).resolve(this)
    }
}

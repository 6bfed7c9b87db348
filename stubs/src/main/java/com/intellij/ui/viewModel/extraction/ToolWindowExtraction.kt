// Stand-in for the IDE platform's tool-window extraction settings for remote clients (host code, not
// served): how a tool window reaches a client, chosen per tool window by <toolWindowExtractor
// id="..." mode="..."/> registrations.
package com.intellij.ui.viewModel.extraction

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.wm.ToolWindowFactory

enum class ToolWindowExtractorMode {
  PER_CLIENT, MIRROR, FALLBACK, DISABLE, PROJECTOR_INSTANCING, PROJECTOR_STEALING, UNSUPPORTED;

  val isUnsupported: Boolean get() = this == UNSUPPORTED
}

class ToolWindowExtractorEP(val id: String, val mode: ToolWindowExtractorMode) {
  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ToolWindowExtractorEP> = ExtensionPointName("com.intellij.toolWindowExtractor")
  }
}

/** A tool-window factory whose content each client builds from a view model of its own. */
interface ViewModelToolWindowFactory : ToolWindowFactory

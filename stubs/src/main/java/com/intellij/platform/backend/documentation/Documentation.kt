// Stand-in for the IDE platform's documentation targets (host code, not served): an element that has
// documentation, how it is presented, its documentation, which may come later, the handlers that
// resolve the links in it (<platform.backend.documentation.linkHandler implementation=.../>), and the
// providers that find the targets at an offset of a file
// (<platform.backend.documentation.targetProvider implementation=.../>).
package com.intellij.platform.backend.documentation

import com.intellij.model.Pointer
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.PsiFile

interface DocumentationTarget {
  fun createPointer(): Pointer<out DocumentationTarget>

  fun computePresentation(): TargetPresentation

  fun computeDocumentation(): DocumentationResult? = null
}

sealed interface DocumentationResult {
  /** Documentation as HTML. */
  class Documentation(val html: String) : DocumentationResult

  /** Documentation that [supplier] computes, or null if there is none. */
  class AsyncDocumentation(val supplier: suspend () -> Documentation?) : DocumentationResult

  companion object {
    @JvmStatic
    fun documentation(html: String): Documentation = Documentation(html)

    @JvmStatic
    fun asyncDocumentation(supplier: suspend () -> Documentation?): DocumentationResult = AsyncDocumentation(supplier)
  }
}

class LinkResolveResult private constructor(val target: DocumentationTarget) {
  companion object {
    @JvmStatic
    fun resolvedTarget(target: DocumentationTarget): LinkResolveResult = LinkResolveResult(target)
  }
}

interface DocumentationLinkHandler {
  /** Where the link [url] in the documentation of [target] leads, or null when this handler doesn't know. */
  fun resolveLink(target: DocumentationTarget, url: String): LinkResolveResult?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<DocumentationLinkHandler> = ExtensionPointName("com.intellij.platform.backend.documentation.linkHandler")
  }
}

interface DocumentationTargetProvider {
  fun documentationTargets(file: PsiFile, offset: Int): List<DocumentationTarget>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<DocumentationTargetProvider> = ExtensionPointName("com.intellij.platform.backend.documentation.targetProvider")

    /** The targets that the registered providers find at [offset] of [file]. */
    fun targetsAt(file: PsiFile, offset: Int): List<DocumentationTarget> = EP_NAME.extensionList.flatMap { it.documentationTargets(file, offset) }
  }
}

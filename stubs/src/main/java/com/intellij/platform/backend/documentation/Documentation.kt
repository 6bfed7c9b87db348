// Stand-in for the IDE platform's documentation targets (host code, not served): an element that has
// documentation, how it is presented, its HTML, the links in it, and the providers that find the
// targets at an offset of a file (<platform.backend.documentation.targetProvider implementation=.../>).
package com.intellij.platform.backend.documentation

import com.intellij.model.Pointer
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiFile

data class TargetPresentation(val presentableText: String)

interface DocumentationTarget {
  fun createPointer(): Pointer<out DocumentationTarget>

  fun computePresentation(): TargetPresentation

  /** The documentation as HTML, or null when there is none. */
  fun computeDocumentationHtml(): String?

  /** The target an internal link of the documentation leads to. */
  fun resolveLink(url: String): DocumentationTarget? = null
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

// Stand-in for the IDE platform's structure views (host code, not served): the elements a file
// declares, as the registered factories (<lang.psiStructureViewFactory implementation=.../>) find them.
package com.intellij.ide.structureView

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiFile

class StructureViewTreeElement(val presentableText: String, val offset: Int, val children: List<StructureViewTreeElement> = emptyList())

fun interface PsiStructureViewFactory {
  /** The top elements of [file]'s structure, or null when this factory does not know the file. */
  fun getStructure(file: PsiFile): List<StructureViewTreeElement>?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<PsiStructureViewFactory> = ExtensionPointName("com.intellij.lang.psiStructureViewFactory")

    /** The structure of [file] from the first factory that knows it; none without one. */
    @JvmStatic
    fun structureOf(file: PsiFile): List<StructureViewTreeElement> = EP_NAME.extensionList.firstNotNullOfOrNull { it.getStructure(file) }.orEmpty()
  }
}

// Stand-in for the IDE platform's copy, cut, paste and delete providers and the IDE view (host code,
// not served). The copy-paste delegator copies or moves the selected files and directories into the
// paste target's directory; the module delete provider removes modules from the project's list.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import java.io.File
import javax.swing.JComponent

interface CopyProvider {
  fun performCopy(dataContext: DataContext)
  fun isCopyEnabled(dataContext: DataContext): Boolean
}

interface CutProvider {
  fun performCut(dataContext: DataContext)
  fun isCutEnabled(dataContext: DataContext): Boolean
}

interface PasteProvider {
  fun performPaste(dataContext: DataContext)
  fun isPasteEnabled(dataContext: DataContext): Boolean
}

interface DeleteProvider {
  fun deleteElement(dataContext: DataContext)
  fun canDeleteElement(dataContext: DataContext): Boolean
}

interface IdeView {
  fun getDirectories(): Array<PsiDirectory>
  fun getOrChooseDirectory(): PsiDirectory?
  fun selectElement(element: PsiElement) {}
}

/** The files last copied or cut, shared by every delegator. */
object PsiCopyPasteBuffer {
  var files: List<File> = emptyList()
  var isCut: Boolean = false
}

open class CopyPasteDelegator(private val project: Project, private val component: JComponent) {
  /**
   * Returns no elements unless overridden, so copy and cut stay disabled; in the platform's
   * delegator this method is abstract and every subclass must supply the selection.
   */
  open fun getSelectedElements(dataContext: DataContext): Array<PsiFileSystemItem> = emptyArray()

  private fun keep(dataContext: DataContext, cut: Boolean) {
    PsiCopyPasteBuffer.files = getSelectedElements(dataContext).map { it.virtualFile.file }
    PsiCopyPasteBuffer.isCut = cut
  }

  fun getCopyProvider(): CopyProvider = object : CopyProvider {
    override fun performCopy(dataContext: DataContext) = keep(dataContext, false)
    override fun isCopyEnabled(dataContext: DataContext) = getSelectedElements(dataContext).isNotEmpty()
  }

  fun getCutProvider(): CutProvider = object : CutProvider {
    override fun performCut(dataContext: DataContext) = keep(dataContext, true)
    override fun isCutEnabled(dataContext: DataContext) = getSelectedElements(dataContext).isNotEmpty()
  }

  fun getPasteProvider(): PasteProvider = object : PasteProvider {
    private fun target(dataContext: DataContext): File? = when (val element = dataContext.getData(LangDataKeys.PASTE_TARGET_PSI_ELEMENT)) {
      is PsiDirectory -> element.virtualFile.file
      is PsiFile -> element.virtualFile.file.parentFile
      else -> null
    }

    override fun isPasteEnabled(dataContext: DataContext) = PsiCopyPasteBuffer.files.isNotEmpty() && target(dataContext) != null

    override fun performPaste(dataContext: DataContext) {
      val target = target(dataContext) ?: return
      for (file in PsiCopyPasteBuffer.files) {
        val destination = File(target, file.name)
        // Moves or copies with plain java.io calls, with no PSI refactoring, undo or conflict
        // dialog as in the platform's paste; Kotlin's copyRecursively throws when the destination
        // name already exists.
        if (PsiCopyPasteBuffer.isCut) file.renameTo(destination) else file.copyRecursively(destination)
      }
      if (PsiCopyPasteBuffer.isCut) PsiCopyPasteBuffer.files = emptyList()
    }
  }
}

// Stand-in for the IDE platform's program structure interface (host code, not served): the project's
// files and directories as PSI items over the virtual file system, and the documents of files.
package com.intellij.psi

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable

interface PsiElement : Navigatable {
  val project: Project
  val containingFile: PsiFile?
  val isValid: Boolean
}

interface PsiFileSystemItem : PsiElement {
  val virtualFile: VirtualFile
  val name: String get() = virtualFile.name
}

interface PsiFile : PsiFileSystemItem {
  val containingDirectory: PsiDirectory?
}

interface PsiDirectory : PsiFileSystemItem

private class PsiFileImpl(override val project: Project, override val virtualFile: VirtualFile) : PsiFile {
  override val containingFile: PsiFile get() = this
  override val isValid: Boolean get() = virtualFile.isValid && !virtualFile.isDirectory
  override val containingDirectory: PsiDirectory? get() = virtualFile.parent?.let { PsiManager.getInstance(project).findDirectory(it) }
  override fun equals(other: Any?) = other is PsiFileImpl && other.virtualFile == virtualFile
  override fun hashCode() = virtualFile.hashCode()
  override fun toString() = "PsiFile:${virtualFile.name}"
}

private class PsiDirectoryImpl(override val project: Project, override val virtualFile: VirtualFile) : PsiDirectory {
  override val containingFile: PsiFile? get() = null
  override val isValid: Boolean get() = virtualFile.isDirectory
  override fun equals(other: Any?) = other is PsiDirectoryImpl && other.virtualFile == virtualFile
  override fun hashCode() = virtualFile.hashCode()
  override fun toString() = "PsiDirectory:${virtualFile.name}"
}

class PsiManager private constructor(private val project: Project) {
  fun findFile(file: VirtualFile): PsiFile? = if (file.isValid && !file.isDirectory) PsiFileImpl(project, file) else null

  fun findDirectory(file: VirtualFile): PsiDirectory? = if (file.isDirectory) PsiDirectoryImpl(project, file) else null

  companion object {
    /**
     * Each call makes a new manager, unlike the IDE, where the manager is the project's single
     * service. The files and directories it makes are also new each time, and they compare equal
     * by their virtual file.
     */
    @JvmStatic
    fun getInstance(project: Project): PsiManager = PsiManager(project)
  }
}

class PsiDocumentManager private constructor(private val project: Project) {
  fun getPsiFile(document: Document): PsiFile? = FileDocumentManager.getInstance().getFile(document)?.let { PsiManager.getInstance(project).findFile(it) }

  companion object {
    /**
     * Each call makes a new manager, unlike the IDE's single per-project service.
     */
    @JvmStatic
    fun getInstance(project: Project): PsiDocumentManager = PsiDocumentManager(project)
  }
}

// Stand-in for the IDE platform's file editors and file documents (host code, not served): each
// file's document is loaded once from disk.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.DocumentImpl
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.JComponent

interface FileEditor : Disposable {
  val file: VirtualFile?
  val component: JComponent
  fun getName(): String
}

interface TextEditor : FileEditor {
  val editor: Editor
}

class FileDocumentManager {
  private val documents = HashMap<VirtualFile, Document>()

  @Synchronized
  fun getDocument(file: VirtualFile): Document? =
    if (file.isDirectory || !file.isValid) null else documents.getOrPut(file) { DocumentImpl(file.file.readText()) }

  @Synchronized
  fun getFile(document: Document): VirtualFile? = documents.entries.firstOrNull { it.value === document }?.key

  companion object {
    private val INSTANCE = FileDocumentManager()

    @JvmStatic
    fun getInstance(): FileDocumentManager = INSTANCE
  }
}

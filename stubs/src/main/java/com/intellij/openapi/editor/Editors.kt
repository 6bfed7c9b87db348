// Stand-in for the IDE platform's editors and documents (host code, not served): a document holds
// text; an editor shows one document and keeps user data.
package com.intellij.openapi.editor

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.UserDataHolderBase
import java.util.concurrent.CopyOnWriteArrayList

interface Document : UserDataHolder {
  val text: String
}

class DocumentImpl(override val text: String) : UserDataHolderBase(), Document

interface Editor : UserDataHolder {
  val document: Document
  val project: Project?
}

class EditorFactory {
  private val editors = CopyOnWriteArrayList<Editor>()

  fun createEditor(document: Document, project: Project?): Editor = object : UserDataHolderBase(), Editor {
    override val document: Document = document
    override val project: Project? = project
  }.also { editors.add(it) }

  fun releaseEditor(editor: Editor) {
    editors.remove(editor)
  }

  companion object {
    private val INSTANCE = EditorFactory()

    @JvmStatic
    fun getInstance(): EditorFactory = INSTANCE
  }
}

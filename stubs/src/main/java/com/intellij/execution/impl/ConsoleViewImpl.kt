// Stand-in for the IDE platform's console views (host code, not served): an editor that shows a
// process's output, and a language console with an input editor beneath it.
package com.intellij.execution.impl

import com.intellij.openapi.editor.DocumentImpl
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.project.Project
import java.awt.BorderLayout
import javax.swing.JPanel

open class ConsoleViewImpl(project: Project?) : JPanel(BorderLayout()) {
  val editor: Editor = EditorFactory.getInstance().createEditor(DocumentImpl(""), project, EditorKind.CONSOLE)

  init {
    add(editor.component, BorderLayout.CENTER)
  }
}

// Stand-in for the IDE platform's language console (host code, not served).
package com.intellij.execution.console

import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.editor.DocumentImpl
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.project.Project
import java.awt.BorderLayout

open class LanguageConsoleImpl(project: Project?) : ConsoleViewImpl(project) {
  val consoleEditor: Editor = EditorFactory.getInstance().createEditor(DocumentImpl(""), project, EditorKind.CONSOLE)

  init {
    add(consoleEditor.component, BorderLayout.SOUTH)
  }
}

package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rdclient.document.getTextControlModel

/**
 * Quick documentation for the editors of [project] that show the host's text controls. Each documentation session lives until
 * the next one starts or the project closes.
 */
class ThinClientEditorDocumentationTargetProvider(val project: Project) {
  private val lifetimes = SequentialLifetimes(project.lifetime)

  /** A new session's lifetime; it ends the previous session's. */
  val nextLifetime: Lifetime get() = lifetimes.next()

  /** The documentation at [offset] in [editor], or null for an editor that shows no host text control. */
  fun documentationTarget(editor: Editor, offset: Int): ThinClientDocumentationTarget? {
    val textControl = editor.getTextControlModel() ?: return null
    return ThinClientDocumentationTarget(this, textControl.id, offset)
  }
}

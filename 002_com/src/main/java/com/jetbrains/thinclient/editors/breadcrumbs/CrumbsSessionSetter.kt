/*
 * Each update call sets the editor's crumbs session to a new session built from the stored offset.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.editor.getCrumbsSession
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rdclient.document.getTextControlModel

internal class CrumbsSessionSetter(
  private val editor: Editor,
  private val offset: Int
) {
  fun update() {
    // An editor without a text control model or crumbs session is skipped silently.
    val model = editor.getTextControlModel() ?: return
    val session = model.getCrumbsSession() ?: return

    session.set(CrumbSession(offset, 0))
  }
}

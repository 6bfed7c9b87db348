/*
 * Reports YES when the editor says it should bind to the backend, and UNSURE otherwise, which
 * leaves the decision open instead of refusing.
 */
package com.jetbrains.thinclient.editors

import com.intellij.ide.rpc.shouldBindToBackend
import com.intellij.openapi.editor.Editor
import com.intellij.util.ThreeState
import com.jetbrains.rdclient.editors.FrontendTextControlBindingPolicy

internal class ThinClientFileTypeEditorBindingPolicy : FrontendTextControlBindingPolicy {
  override fun shouldBind(editor: Editor): ThreeState {
    if (editor.shouldBindToBackend())
      return ThreeState.YES
    return ThreeState.UNSURE
  }
}

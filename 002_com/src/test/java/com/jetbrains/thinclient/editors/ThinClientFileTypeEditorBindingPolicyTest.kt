/*
 * Picks ThinClientFileTypeEditorBindingPolicy out of the registered
 * FrontendTextControlBindingPolicy extensions. It checks the policy's own answer for an editor
 * marked as showing a host document and for a plain one, and then the combined answer of the
 * static shouldBind.
 */
package com.jetbrains.thinclient.editors

import com.intellij.ide.rpc.BIND_TO_BACKEND_KEY
import com.intellij.idea.Session
import com.intellij.openapi.editor.DocumentImpl
import com.intellij.openapi.editor.EditorFactory
import com.intellij.util.ThreeState
import com.jetbrains.rdclient.editors.FrontendTextControlBindingPolicy
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ThinClientFileTypeEditorBindingPolicyTest {
  @Test
  fun `editors of host documents are bound, the others are left to other policies`() {
    // Only the construction of the session is needed here; the instance itself is never used.
    Session(PrintStream(ByteArrayOutputStream()))
    // single fails the test unless exactly one registered policy is of this type.
    val policy = FrontendTextControlBindingPolicy.EP_NAME.extensionList.single { it is ThinClientFileTypeEditorBindingPolicy }
    // Setting BIND_TO_BACKEND_KEY to true is what marks this editor as showing a host document.
    val hostEditor = EditorFactory.getInstance().createEditor(DocumentImpl("host text"), null).apply { putUserData(BIND_TO_BACKEND_KEY, true) }
    val localEditor = EditorFactory.getInstance().createEditor(DocumentImpl("local text"), null)

    assertEquals(ThreeState.YES, policy.shouldBind(hostEditor))
    // For an editor without the mark, the policy answers UNSURE rather than NO, which leaves the
    // decision to the other policies.
    assertEquals(ThreeState.UNSURE, policy.shouldBind(localEditor))
    assertTrue(FrontendTextControlBindingPolicy.shouldBind(hostEditor))
    // The combined check is expected to be true for the marked editor and false for the unmarked
    // one.
    assertFalse(FrontendTextControlBindingPolicy.shouldBind(localEditor))
  }
}

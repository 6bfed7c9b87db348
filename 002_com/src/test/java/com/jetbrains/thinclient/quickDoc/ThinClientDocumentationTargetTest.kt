/*
 * Plays the host's side of quick documentation through the project's protocol model, then tests
 * ThinClientEditorDocumentationTargetProvider against it. Each request opens a QuickDocSession
 * whose HTML names the document id and offset, and whose link handler echoes the link inside a
 * paragraph. One test expects documentation and location text to come from that session and links
 * to resolve through it. The other expects a newer target for the same editor to end the older
 * target's lifetime, and an editor with no TextControlModel to get no target.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.idea.Session
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.DocumentImpl
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationResult
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.document.TEXT_CONTROL_MODEL_KEY
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class ThinClientDocumentationTargetTest {
  private val project: Project = Session(PrintStream(ByteArrayOutputStream())).apply { execute("open .") }.project!!
  /**
   * The model's document id is 3, so documentation asked for at offset 6 reads "3:6".
   */
  private val editor = EditorFactory.getInstance().createEditor(DocumentImpl("<?php echo 1;"), project).apply {
    putUserData(TEXT_CONTROL_MODEL_KEY, TextControlModel(TextControlId(RdDocumentId(3), 7)))
  }

  init {
    // the host's side of the protocol: a session per request, and the targets of its links
    project.getFrontendProjectSession().getProtocolModel().quickDocHostModel.startQuickDocSession.set { _, request ->
      val session = QuickDocSession(QuickDocElementInfo("main.php", null, "<b>echo</b> at ${request.editorId.documentId.id}:${request.offset}"))
      session.fetchInfoByLink.set { url -> QuickDocElementInfo("manual", null, "<p>$url</p>") }
      // fromResult gives a task that is already complete, so the client receives the session
      // without waiting.
      RdTask.fromResult(session)
    }
  }

  /**
   * The cast fails the test if a result is not asynchronous; html is null when the supplier itself
   * yields null.
   */
  private fun html(result: DocumentationResult?): String? =
    runBlocking { (result as DocumentationResult.AsyncDocumentation).supplier() }?.html

  @Test
  fun `documentation and its links come from the host's session`() {
    val provider = project.service<ThinClientEditorDocumentationTargetProvider>()
    val target = provider.documentationTarget(editor, 6)!!
    // The location is null until computeDocumentation has run and is "main.php" afterwards, so the
    // presentation is expected to follow the fetched info.
    assertNull(target.computePresentation().locationText)
    assertEquals("<b>echo</b> at 3:6", html(target.computeDocumentation()))
    assertEquals("main.php", target.computePresentation().locationText)

    // resolveLink suspends, so it runs in runBlocking; the linked target's content comes from
    // fetchInfoByLink and not from a new session.
    val linked = runBlocking { target.resolveLink("php://echo") }!!.target as ThinClientDocumentationTarget
    assertEquals("<p>php://echo</p>", html(linked.computeDocumentation()))
    assertEquals("manual", linked.computePresentation().locationText)
  }

  @Test
  fun `a new documentation session ends the previous one`() {
    val provider = project.service<ThinClientEditorDocumentationTargetProvider>()
    val first = provider.documentationTarget(editor, 1)!!
    val firstLifetime = first.lifetime
    // Only the creation of the second target matters here: it is expected to end the first
    // target's lifetime.
    provider.documentationTarget(editor, 2)!!.lifetime
    assertFalse(firstLifetime.isAlive)
    // Once its lifetime has ended, the first target yields no documentation.
    assertNull(html(first.computeDocumentation()))
    assertNull(provider.documentationTarget(EditorFactory.getInstance().createEditor(DocumentImpl(""), project), 0))
  }
}

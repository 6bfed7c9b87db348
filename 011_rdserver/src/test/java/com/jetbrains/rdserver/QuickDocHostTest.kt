/*
 * Tests the host's quick-documentation model for a client, using a toy documentation source
 * registered with the platform. In that source each word of a file is documented as itself in
 * bold, and each link resolves to the word it names. The companion registers the source as
 * extensions once per class load. Each test then opens A.txt, holding "alpha beta", in a joined
 * client's editor. It asks the model, by editor id and offset, for a documentation session, a
 * hover tooltip or a linked page.
 */
package com.jetbrains.rdserver

import com.intellij.model.Pointer
import com.intellij.openapi.extensions.ExtensionRegistry
import com.intellij.platform.backend.documentation.DocumentationLinkHandler
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.DocumentationTargetProvider
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocolModel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

/** A word of a file: its documentation is the word in bold. */
private class Word(val word: String) : DocumentationTarget {
  /**
   * A hard pointer keeps this very target, so dereferencing it gives back the same word.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> = Pointer.hardPointer(this)
  override fun computePresentation() = object : TargetPresentation {
    override val presentableText = word
    override val locationText = "words"
  }
  override fun computeDocumentation() = DocumentationResult.documentation("<b>$word</b>")
}

/** Documents each word of a file. */
private class WordDocumentation : DocumentationTargetProvider {
  override fun documentationTargets(file: PsiFile, offset: Int): List<DocumentationTarget> {
    // The text is read from the file on disk, not from any editor document.
    val text = file.virtualFile.file.readText()
    // An offset past the end or on a non-letter gives no target; offset 5 in "alpha beta" is the
    // space, which the second test relies on.
    if (offset !in text.indices || !text[offset].isLetter()) return emptyList()
    // The word starts after the last space or newline at or before offset. lastIndexOfAny gives -1
    // when there is none, so +1 gives 0. For offset 7 the space is at 5, so start is 6.
    val start = text.lastIndexOfAny(charArrayOf(' ', '\n'), offset) + 1
    // Letters are taken from start up to the first non-letter, so offset 7 yields "beta" and
    // offset 1 yields "alpha".
    return listOf(Word(text.substring(start).takeWhile { it.isLetter() }))
  }
}

/** A link in a word's documentation names another word. */
private class WordLinks : DocumentationLinkHandler {
  /**
   * The url is taken as the word itself, so "gamma" resolves even though the file lacks it;
   * targets that are not Words give null.
   */
  override fun resolveLink(target: DocumentationTarget, url: String) = if (target is Word) LinkResolveResult.resolvedTarget(Word(url)) else null
}

/** The quick documentation and hover tooltips a client asks for at an offset of its editor. */
class QuickDocHostTest {
  private val project = RemoteClients.project("A.txt" to "alpha beta")
  private val session = RemoteClients.join(project)
  private val model = session.protocolModel.quickDocHostModel
  /**
   * Only the text control id is kept, and the editor's lifetime is never terminated.
   */
  private val editorId = RemoteClients.openEditor(session, "A.txt", LifetimeDefinition()).second

  companion object {
    init {
      // A companion init runs when the class is initialized, before any instance's fields, so the
      // providers exist before the first session joins.
      ExtensionRegistry.register(DocumentationTargetProvider.EP_NAME.name, WordDocumentation::class.java.name)
      ExtensionRegistry.register(DocumentationLinkHandler.EP_NAME.name, WordLinks::class.java.name)
    }
  }

  /**
   * A ten-second limit makes a request the host never answers fail the test with a timeout instead
   * of hanging it.
   */
  private fun <T> call(block: suspend () -> T): T = runBlocking { withTimeout(10_000) { block() } }

  @Test
  fun `a documentation session and a tooltip for the word under the offset, and links within the session`() {
    // Offset 7 is inside "beta"; the non-null result is the session, and its initialInfo carries
    // the first page.
    val docSession = call { model.startQuickDocSession.startSuspending(SessionRequest(editorId, 7)) }!!
    val info = docSession.initialInfo!!
    assertEquals("words", info.locationText)
    assertEquals("<b>beta</b>", info.descriptionHtml)
    assertEquals("<b>alpha</b>", call { model.calcHoverTooltip.startSuspending(SessionRequest(editorId, 1)) }!!.html)
    // Links are followed through the session rather than the model, resolved by WordLinks against
    // the session's target.
    assertEquals("<b>gamma</b>", call { docSession.fetchInfoByLink.startSuspending("gamma") }!!.descriptionHtml)
  }

  @Test
  fun `nothing for a blank or another client's editor`() {
    // Offset 5 is the space between the words, so no target is found and the session request
    // returns null.
    assertNull(call { model.startQuickDocSession.startSuspending(SessionRequest(editorId, 5)) })
    val other = RemoteClients.join(project)
    val otherEditor = RemoteClients.openEditor(other, "A.txt", LifetimeDefinition()).second
    // The second client's editor is valid for that client, but model belongs to the first session,
    // so the call must not find the editor.
    assertNull(call { model.calcHoverTooltip.startSuspending(SessionRequest(otherEditor, 1)) })
  }
}

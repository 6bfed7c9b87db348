/*
 * Supplies quick documentation for one editor position by asking the backend, through the rd
 * protocol model, for a quick-doc session at a text control and offset. A target either receives a
 * session and element info in its constructor, as when built by following a link, or lazily starts
 * its own session on the IO dispatcher when documentation or a link is first needed. Rendering,
 * link resolution and the location shown in the presentation all prefer the supplied element info
 * over the info captured from the started session. All requests are bounded by one lifetime, taken
 * from the constructor or else read once from the provider.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle

import java.awt.Color

import javax.swing.Icon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

@Suppress("UnstableApiUsage")
class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget,
    Pointer<ThinClientDocumentationTarget> {

  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Read from the provider only on first access and then kept, so every request this target makes
   * shares the same lifetime.
   */
  private val newLifetime by lazy {
    provider.nextLifetime
  }

  /**
   * Lazy start means creating a target sends nothing; the first await sends the request, and the
   * Deferred caches the possibly null session for later callers while its initial info is stored
   * for the presentation.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    provider.project.getFrontendProjectSession().getProtocolModel()
      .quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request)
      .also { computedQuickDocInfo = it?.initialInfo }
  }

  /**
   * Stays null until the lazy session request completes, so location text and icon are empty
   * before then unless initial element info was passed in.
   */
  private var computedQuickDocInfo: QuickDocElementInfo? = null

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * The target acts as its own pointer, so dereferencing returns this same instance instead of
   * rebuilding one.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> {
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  override fun computePresentation(): TargetPresentation {
    return object : TargetPresentation {
      override val backgroundColor: Color?
        get() = null

      override val icon: Icon?
        get() = null

      override val presentableText: String
        get() = PlatformFrontendSplitBundle.message("")

      override val presentableTextAttributes: TextAttributes?
        get() = null

      override val containerText: String?
        get() = null

      override val containerTextAttributes: TextAttributes?
        get() = null

      override val locationText: String?
        get() = (initialElementInfo ?: computedQuickDocInfo)?.locationText

      override val locationIcon: Icon?
        get() = (initialElementInfo ?: computedQuickDocInfo)?.locationIcon?.let { fromModel(it) }
    }
  }

  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      // Yields no documentation when the lifetime has ended, no session was returned, or the info
      // has no description HTML.
      val descriptionRichText = tryGetOrCreateQuickDocElementInfo()
        ?.descriptionHtml ?: return@asyncDocumentation null
      RichTextHtmlUtils.highlightAttributedParts(descriptionRichText)
        ?.let(DocumentationResult.Companion::documentation)
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val quickDocSession = tryGetOrCreateQuickDocSession() ?: return null

    // Each followed link produces a new target that reuses this lifetime and session and carries
    // the fetched info, so it never starts a session of its own.
    return quickDocSession.fetchInfoByLink.startSuspending(lifetime, url).let {
      LinkResolveResult.resolvedTarget(
        ThinClientDocumentationTarget(provider = provider,
                                      editorId = editorId,
                                      offset = offset,
                                      initialLifetime = lifetime,
                                      initialSession = quickDocSession,
                                      initialElementInfo = it)
      )
    }
  }

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // Checked first, so once the lifetime has ended this returns null even when a session was
    // supplied, and no new request is started.
    if (lifetime.isNotAlive) return null
    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }
}

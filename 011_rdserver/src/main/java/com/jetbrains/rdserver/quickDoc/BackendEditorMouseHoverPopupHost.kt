package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.DocumentationTargetProvider
import com.intellij.platform.backend.documentation.impl.computeDocumentationHtml
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal val logger: Logger = Logger.getInstance(BackendEditorMouseHoverPopupHost::class.java)

/**
 * Quick documentation and hover tooltips for a client's editors in a project: the documentation
 * targets at an offset come from the registered target providers; each documentation shown is a
 * session, in which the client can follow links.
 */
class BackendEditorMouseHoverPopupHost(val session: ClientProjectSession) : Disposable {
  val project: Project get() = session.project

  private val lifetime = LifetimeDefinition()

  init {
    QuickDocHostEndpointRegistration(this).register()
  }

  private fun targets(editor: Editor, offset: Int): List<DocumentationTarget> {
    val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document) ?: return emptyList()
    return DocumentationTargetProvider.targetsAt(file, offset)
  }

  /** A documentation session for the first target at [offset], or null when there is none; the client follows its links through it. */
  fun getQuickDocSession(editor: Editor, editorId: TextControlId, offset: Int): QuickDocSession? {
    val target = targets(editor, offset).firstOrNull() ?: return null
    val pointer = target.createPointer()
    val info = runBlocking { QuickDocInfoResolution(this@BackendEditorMouseHoverPopupHost, pointer, target).resolve(this) }
    return QuickDocSession(info).apply {
      fetchInfoByLink.set { _, url ->
        RdTask<QuickDocElementInfo?>().also { result ->
          lifetime.coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) { result.set(QuickDocSessionDispatch(pointer, url, this@BackendEditorMouseHoverPopupHost).dispatch()) }
        }
      }
    }
  }

  /** The documentation of the targets at [offset], as the tooltip shows it. */
  fun getHoverTooltip(editor: Editor, file: PsiFile, offset: Int): HoverTooltip? {
    val html = runBlocking { DocumentationTargetProvider.targetsAt(file, offset).mapNotNull { computeDocumentationHtml(it) } }
    return if (html.isEmpty()) null else HoverTooltip(html.joinToString("<hr/>"))
  }

  suspend fun computeQuickDocElementInfo(scope: CoroutineScope, pointer: Pointer<out DocumentationTarget>, presentation: TargetPresentation): QuickDocElementInfo =
    QuickDocElementInfo(presentation.locationText, presentation.locationIcon?.toModel(), pointer.dereference()?.let { computeDocumentationHtml(it) }.orEmpty())

  /** The client's session has ended: its model handlers and coroutines end with it. */
  override fun dispose() {
    lifetime.terminate()
  }
}

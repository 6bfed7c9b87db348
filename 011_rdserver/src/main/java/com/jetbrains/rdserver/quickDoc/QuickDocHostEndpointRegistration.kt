/*
 * Binds two client requests, starting a quick-doc session and computing a hover tooltip, to
 * backend handlers on the host's quickDocHostModel. Each handler finds the remote editor and its
 * PSI file, then runs the host computation as a non-blocking read action on the application
 * executor. The RdTask it returns is completed on the UI thread.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.editors.BackendEditorHost

internal class QuickDocHostEndpointRegistration(private val host: BackendEditorMouseHoverPopupHost) {

  fun register() {
    host.session.protocolModel.quickDocHostModel.let { model ->
      model.startQuickDocSession.set(::startSession)
      model.calcHoverTooltip.set(::hoverTooltip)
    }
  }

  private fun startSession(lifetime: Lifetime, data: SessionRequest): RdTask<QuickDocSession?> {
    val remoteEditorId = data.editorId
    val offset = data.offset
    // Returned while still pending, and only the finishOnUiThread callback sets it, so if the
    // action expires this handler never completes it.
    val result = RdTask<QuickDocSession?>()

    // A missing remote editor, or a document with no PSI file, ends the request at once with a
    // completed null task, before any background work starts.
    val editor = BackendEditorHost.getInstance(host.session.appSession).tryGetOwnRemoteEditor(remoteEditorId) ?: return RdTask.fromResult(null)
    val file = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document) ?: return RdTask.fromResult(null)

    // Waits for committed documents and smart mode, and is dropped when the request lifetime ends
    // or the file becomes invalid.
    ReadAction.nonBlocking<QuickDocSession?> {
      val start = System.nanoTime()
      val response = host.getQuickDocSession(editor, remoteEditorId, offset)
      val end = System.nanoTime()
      // Logs only the elapsed nanoseconds, with no label.
      logger.debug("" + (end - start))
      response
    }
      .withDocumentsCommitted(host.project)
      .expireWith(lifetime.createNestedDisposable())
      .expireWhen { !file.isValid }
      .inSmartMode(host.project)
      .finishOnUiThread(ModalityState.defaultModalityState()) { response -> result.set(response) }
      .submit(AppExecutorUtil.getAppExecutorService())
    return result
  }

  /**
   * Same flow as startSession, except that the host also receives the resolved PSI file.
   */
  private fun hoverTooltip(lifetime: Lifetime, data: SessionRequest): RdTask<HoverTooltip?> {
    val result = RdTask<HoverTooltip?>()

    val editor = BackendEditorHost.getInstance(host.session.appSession).tryGetOwnRemoteEditor(data.editorId)
                 ?: return RdTask.fromResult(null)
    val file: PsiFile = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document)
                        ?: return RdTask.fromResult(null)
    ReadAction.nonBlocking<HoverTooltip?> {
      val start = System.nanoTime()
      val response = host.getHoverTooltip(editor, file, data.offset)
      val end = System.nanoTime()
      logger.debug("" + (end - start))
      response
    }
      .withDocumentsCommitted(host.project)
      .expireWith(lifetime.createNestedDisposable())
      .expireWhen { !file.isValid }
      .inSmartMode(host.project)
      .finishOnUiThread(ModalityState.defaultModalityState()) { response -> result.set(response) }
      .submit(AppExecutorUtil.getAppExecutorService())
    return result
  }
}

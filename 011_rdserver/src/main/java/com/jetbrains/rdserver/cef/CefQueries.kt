package com.jetbrains.rdserver.cef

import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import com.jetbrains.rd.ide.model.RdCefQuerySuccess
import kotlinx.coroutines.CompletableDeferred
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.callback.CefQueryCallback

/** A query was cancelled on the host side (its handler was removed, or its browser's queries dropped). */
class OurCancellationException(message: String?) : Exception(message)

/** The answer a handler gives to a page's query, awaited by the router. */
class CompletableCefQueryCallback(val browser: CefBrowser) : CefQueryCallback {
  private val response = CompletableDeferred<RdCefQueryResponse>()

  override fun success(response: String) {
    this.response.complete(RdCefQuerySuccess(response))
  }

  override fun failure(errorCode: Int, errorMessage: String?) {
    response.complete(RdCefQueryFailure(errorCode, errorMessage))
  }

  fun cancel(message: String?) {
    response.completeExceptionally(OurCancellationException(message))
  }

  suspend fun await(): RdCefQueryResponse = response.await()
}

/** The frame of a client's page, as the host's handlers see it: the page runs in the client, so the host can't act on it. */
fun RdCefFrame.fromModel(): CefFrame = object : CefFrame {
  override fun getIdentifier(): String = identifier
  override fun getName(): String? = name
  override fun getURL(): String? = url
  override fun isMain(): Boolean = this@fromModel.isMain
  override fun isValid(): Boolean = true
  override fun isFocused(): Boolean = false
  override fun getParent(): CefFrame? = null
  override fun dispose() {}
  override fun executeJavaScript(code: String?, url: String?, line: Int) {}
  override fun undo() {}
  override fun redo() {}
  override fun cut() {}
  override fun copy() {}
  override fun paste() {}
  override fun selectAll() {}
}

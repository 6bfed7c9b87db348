// Stand-in for the rd IDE protocol's embedded-browser models (host code, not served): the host
// answers a browser's resource request with a response, whose body the client reads in chunks.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

data class RdCefHeader(val name: String, val value: String)

data class RdCefRequest(val url: String, val method: String, val headers: List<RdCefHeader>)

class RdCefResourceRequest(val request: RdCefRequest, val frame: RdCefFrame?)

class RdCefResponse(
  val status: Int,
  val statusText: String,
  val errorCode: Int,
  val mimeType: String,
  val headers: List<RdCefHeader>,
  val length: Int,
  val redirectUrl: String?,
) {
  /** The next chunk of the body, at most the given size; a shorter chunk is the last. */
  val nextDataChunk: RdCall<Int, ByteArray> = RdCall()
}

/** A browser of the host shown by the client. */
class RdCefBrowser(val id: Int) {
  val resourceRequest: RdCall<RdCefResourceRequest, RdCefResponse> = RdCall()
}

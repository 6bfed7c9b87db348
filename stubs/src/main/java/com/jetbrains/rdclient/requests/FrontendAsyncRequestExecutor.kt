// Stand-in for the client framework's request executor (host code, not served): the number of the
// last request the client queued for its host, -1 before the first. Nothing in the stand-in
// platform queues requests.
package com.jetbrains.rdclient.requests

import com.jetbrains.rdclient.client.FrontendSession
import java.util.WeakHashMap

class FrontendAsyncRequestExecutor {
  @Volatile
  var lastQueuedRequest: Long = -1
    private set

  companion object {
    private val executors = WeakHashMap<FrontendSession, FrontendAsyncRequestExecutor>()

    @JvmStatic
    fun getInstance(session: FrontendSession): FrontendAsyncRequestExecutor =
      synchronized(executors) { executors.getOrPut(session) { FrontendAsyncRequestExecutor() } }
  }
}

// Stand-in for the rd platform's usage statistics of the connection's life (host code, not served):
// the stand-in platform sends no statistics; it logs each event.
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.openapi.diagnostic.Logger

object CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    private val LOG = Logger.getInstance(CodeWithMeLifecycleUsagesCollector::class.java)

    fun onReconnectionFailed(connectionType: String, reconnect: Boolean, isLocal: Boolean, pingDirect: Int, pingUiThread: Int) {
      LOG.info("reconnection failed: type=$connectionType reconnect=$reconnect local=$isLocal ping=$pingDirect/$pingUiThread")
    }
  }
}

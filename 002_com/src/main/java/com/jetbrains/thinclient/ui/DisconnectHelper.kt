package com.jetbrains.thinclient.ui

import com.intellij.platform.split.connection.service.SplitConnectionService
import com.intellij.platform.split.connection.t.q

object DisconnectHelper {
  /** Drops the current connection's session and keeps the connection from reconnecting on its own. */
  fun forceDisconnect() {
    val connection = q.j.t()
    connection.P(false)
    connection.session = null
    SplitConnectionService.getInstance().setConnecting(false)
  }
}

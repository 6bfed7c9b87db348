/*
 * Launches two concurrent coroutines in the receiver scope: one runs ConnectionWatchdog with the
 * state and connection, the other runs HeartbeatTask with the state.
 */
package com.intellij.platform.split.connection.buffered

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConnectionStarter(
  private val state: ConnectionState,
  private val connection: ConnectionHandle,
) {
  fun CoroutineScope.start() {
    launch {
      ConnectionWatchdog(
        state,
        connection
      )
    }

    launch {
      HeartbeatTask(state);
    }
  }
}

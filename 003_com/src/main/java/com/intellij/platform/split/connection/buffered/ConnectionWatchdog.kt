package com.intellij.platform.split.connection.buffered

import com.intellij.platform.split.connection.transport.config.ConnectionTimeouts
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Watches a connection: once it is connected, a silence longer than the idle timeout disconnects
 * it with a [TimeoutException]. Returns when the connection is disconnected.
 */
internal suspend fun ConnectionWatchdog(state: ConnectionState, connection: ConnectionHandle) {
  while (true) {
    val status = state.statusFlow.first { it != ConnectionStatus.Connecting }
    if (status is ConnectionStatus.Disconnected) return
    val idleTimeout = ConnectionTimeouts.connectionIdleTimeout().get()
    val idle = state.idleTime()
    if (idle > idleTimeout) {
      val cause = TimeoutException("no data for $idle")
      state.setStatus(ConnectionStatus.Disconnected(cause))
      connection.disconnect(cause)
      return
    }
    delay(minOf(idleTimeout - idle, ConnectionTimeouts.pingsInterval().get()))
  }
}

/**
 * Asks for a heartbeat every pings interval while the connection is connected, so that the other
 * end's watchdog hears from it. Returns when the connection is disconnected.
 */
internal suspend fun HeartbeatTask(state: ConnectionState) {
  while (true) {
    val status = state.statusFlow.first { it != ConnectionStatus.Connecting }
    if (status is ConnectionStatus.Disconnected) return
    state.requestHeartbeat()
    delay(ConnectionTimeouts.pingsInterval().get())
  }
}

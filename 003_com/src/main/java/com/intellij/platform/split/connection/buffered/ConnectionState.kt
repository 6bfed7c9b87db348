package com.intellij.platform.split.connection.buffered

import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Where a buffered connection stands. */
sealed class ConnectionStatus {
  data object Connecting : ConnectionStatus()
  data object Connected : ConnectionStatus()

  /** The connection ended: cleanly when [cause] is null. */
  data class Disconnected(val cause: Throwable?) : ConnectionStatus()
}

/**
 * The live state of one buffered connection: its status, when it last received anything, and the
 * heartbeats that are due to be sent.
 */
class ConnectionState {
  private val status = MutableStateFlow<ConnectionStatus>(ConnectionStatus.Connecting)
  private val lastReceived = AtomicLong(System.nanoTime())
  private val heartbeats = Channel<Unit>(Channel.CONFLATED)

  val statusFlow: StateFlow<ConnectionStatus> get() = status

  fun setStatus(newStatus: ConnectionStatus) {
    status.value = newStatus
  }

  /** Marks that the other end was heard from now. */
  fun onReceived() {
    lastReceived.set(System.nanoTime())
  }

  /** How long the other end has been silent. */
  fun idleTime(): Duration = (System.nanoTime() - lastReceived.get()).nanoseconds

  /** Heartbeats that the connection should send to the other end, one per element. */
  val dueHeartbeats: ReceiveChannel<Unit> get() = heartbeats

  internal fun requestHeartbeat() {
    heartbeats.trySend(Unit)
  }
}

/** The connection that the watchdog may end. */
interface ConnectionHandle {
  fun disconnect(cause: Throwable)
}

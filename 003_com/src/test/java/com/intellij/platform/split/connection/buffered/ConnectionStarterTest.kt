/*
 * Tests ConnectionStarter with a fake handle that records the disconnect cause in a deferred. The
 * first test shortens the idle timeout and ping interval and feeds data for about a second. It
 * then goes silent and expects the watchdog to disconnect with a TimeoutException, after a
 * heartbeat has been queued. The second test checks that a clean Disconnected status lets the
 * scope finish without the handle being asked to disconnect. The timeouts are global settings, so
 * each test restores their defaults afterwards.
 */
package com.intellij.platform.split.connection.buffered

import com.intellij.platform.split.connection.transport.config.ConnectionTimeouts
import java.util.concurrent.TimeoutException
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConnectionStarterTest {
  private class Handle : ConnectionHandle {
    val cause = CompletableDeferred<Throwable>()
    override fun disconnect(cause: Throwable) {
      this.cause.complete(cause)
    }
  }

  @AfterEach
  fun restoreTimeouts() {
    ConnectionTimeouts.setConnectionIdleTimeout(ConnectionTimeouts.connectionIdleTimeout().defaultValue)
    ConnectionTimeouts.setPingsInterval(ConnectionTimeouts.pingsInterval().defaultValue)
  }

  @Test
  fun `a silent connection is disconnected by the watchdog, and heartbeats are asked for until then`() = runBlocking {
    // A 1000 ms idle timeout against 250 ms gaps between deliveries keeps the connection under the
    // limit, while 50 ms pings make heartbeats fall due well before it.
    ConnectionTimeouts.setConnectionIdleTimeout(1000.milliseconds)
    ConnectionTimeouts.setPingsInterval(50.milliseconds)
    val state = ConnectionState()
    val handle = Handle()
    withTimeout(10.seconds) {
      coroutineScope {
        with(ConnectionStarter(state, handle)) { start() }
        // FlowWatcher runs in the same scope, so the scope completes only after this coroutine has
        // ended too.
        launch { FlowWatcher(state)() }
        state.setStatus(ConnectionStatus.Connected)
        repeat(4) {
          delay(250)
          state.onReceived()
        }
        // About one second has passed after four deliveries, but the test expects each onReceived
        // to restart the idle countdown, so no disconnect may have happened yet.
        assertTrue(!handle.cause.isCompleted, "disconnected while data came in")
        assertTrue(state.dueHeartbeats.tryReceive().isSuccess)
        // With no more data, await suspends until the watchdog fires, roughly one idle timeout
        // after the last delivery.
        assertTrue(handle.cause.await() is TimeoutException)
      }
    }
    // Checked once coroutineScope has returned, which is only after all of its children have
    // finished.
    assertTrue(state.statusFlow.value is ConnectionStatus.Disconnected)
  }

  @Test
  fun `the watchdog and the heartbeat end when the connection ends cleanly`() = runBlocking {
    val state = ConnectionState()
    val handle = Handle()
    withTimeout(10.seconds) {
      coroutineScope {
        with(ConnectionStarter(state, handle)) { start() }
        state.setStatus(ConnectionStatus.Disconnected(null))
      }
    }
    // A clean end must not go through the handle's disconnect.
    assertEquals(false, handle.cause.isCompleted)
  }
}

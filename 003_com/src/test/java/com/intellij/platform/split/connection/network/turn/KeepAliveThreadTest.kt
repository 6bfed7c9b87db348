package com.intellij.platform.split.connection.network.turn

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class KeepAliveThreadTest {
  @Test
  fun `the keep-alive loop no longer counts as running once it has stopped`() {
    val client = TurnClient(TurnSocket()) { error("no TURN server in this test") }
    // The loop's log strings are hidden, so it stops at its first message; the flag must not stay set.
    assertThrows(ExceptionInInitializerError::class.java) {
      runBlocking { KeepAliveThread(client, Lifetime.Eternal, 10.milliseconds).runLoop() }
    }
    assertFalse(client.isKeepAliveThreadRunning().get())
  }
}

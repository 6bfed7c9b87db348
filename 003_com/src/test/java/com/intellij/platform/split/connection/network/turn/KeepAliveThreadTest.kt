/*
 * Tests TurnClient's keep-alive bookkeeping without a TURN server; the lambda given to TurnClient
 * raises an error if it is ever called. The first test runs the keep-alive loop until it fails and
 * checks that the running flag was cleared. The second test activates an allocation from a success
 * response built locally with a one-second lifetime. It then checks that the allocation is dropped
 * and its lifetime ended once that second has passed.
 */
package com.intellij.platform.split.connection.network.turn

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.runBlocking
import org.ice4j.Transport
import org.ice4j.TransportAddress
import org.ice4j.message.MessageFactory
import org.ice4j.stack.TransactionID
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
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
    // Checked after the loop failed, so the flag must be cleared on the error path as well as on a
    // normal stop.
    assertFalse(client.isKeepAliveThreadRunning().get())
  }

  @Test
  fun `an allocation that is not refreshed ends when its lifetime has passed`() {
    val client = TurnClient(TurnSocket()) { error("no TURN server in this test") }
    // The response must carry the request's transaction id, so the request is given a fresh one
    // first.
    val request = MessageFactory.createAllocateRequest().apply { setTransactionID(TransactionID.createNewTransactionID().bytes) }
    val relayed = TransportAddress("127.0.0.1", 50000, Transport.UDP)
    // The final argument, 1, is the allocation's lifetime in seconds, and the sleep below is sized
    // to outlast it.
    val response = MessageFactory.createAllocationResponse(request, relayed, relayed, 1).apply { setTransactionID(request.transactionID) }
    client.activateAllocationFromSuccessResponse(response)
    val allocation = client.getActiveAllocationOrNull()!!

    // 1100 ms leaves 100 ms past the one-second lifetime for the expiry to take effect.
    Thread.sleep(1100)
    assertNull(client.getActiveAllocationOrNull())
    assertFalse(allocation.lifetime.isAlive)
  }
}

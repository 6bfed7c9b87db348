/*
 * Feeds latency reports to a NetworkLatencyTracker and checks, over real sleeps, which
 * ThinClientNetworkLatency value it holds. The tests run against a 1000 ms interval given as a
 * system property. After each test the property is cleared and the connection lifetime the tracker
 * was built with is terminated.
 */
package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class NetworkLatencyTrackerTest {
  private val connection = LifetimeDefinition()
  private val tracker = NetworkLatencyTracker(connection)

  @BeforeEach
  fun interval() {
    System.setProperty("thinclient.connection.interval.ms", "1000")
  }

  @AfterEach
  fun end() {
    System.clearProperty("thinclient.connection.interval.ms")
    connection.terminate()
  }

  /**
   * Polls every 20 ms for up to 5 s and then asserts, so a value that never arrives fails with the
   * last one seen.
   */
  private fun awaitLatency(expected: ThinClientNetworkLatency) {
    val deadline = System.currentTimeMillis() + 5000
    while (tracker.networkLatency.value != expected && System.currentTimeMillis() < deadline) Thread.sleep(20)
    assertEquals(expected, tracker.networkLatency.value)
  }

  @Test
  fun `a report goes stale after the interval unless a newer one came`() {
    assertEquals(ThinClientNetworkLatency.NotInitialized, tracker.networkLatency.value)
    tracker.reportNetworkLatency(10)
    assertEquals(ThinClientNetworkLatency.Connected(10), tracker.networkLatency.value)
    Thread.sleep(500)
    tracker.reportNetworkLatency(20)
    // Timeline: 10 is reported at 0 ms and 20 at about 500 ms, and this check runs at about 1250
    // ms. That is past the interval from the first report but only 750 ms after the second, so the
    // value is expected to go stale only an interval after the latest report.
    Thread.sleep(750)
    assertEquals(ThinClientNetworkLatency.Connected(20), tracker.networkLatency.value)
    awaitLatency(ThinClientNetworkLatency.NoValueFromGateway(20))
  }

  @Test
  fun `a negative report means no connection and ends the stale check`() {
    tracker.reportNetworkLatency(10)
    tracker.reportNetworkLatency(-1)
    // 1300 ms is past the interval, so a stale check that was still running would have changed the
    // value by now.
    Thread.sleep(1300)
    assertEquals(ThinClientNetworkLatency.NoConnectionToHost, tracker.networkLatency.value)
  }
}

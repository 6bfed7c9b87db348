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
  fun shortInterval() {
    System.setProperty("thinclient.connection.interval.ms", "300")
  }

  @AfterEach
  fun end() {
    System.clearProperty("thinclient.connection.interval.ms")
    connection.terminate()
  }

  @Test
  fun `a report goes stale after the interval unless a newer one came`() {
    assertEquals(ThinClientNetworkLatency.NotInitialized, tracker.networkLatency.value)
    tracker.reportNetworkLatency(10)
    assertEquals(ThinClientNetworkLatency.Connected(10), tracker.networkLatency.value)
    Thread.sleep(200)
    tracker.reportNetworkLatency(20)
    Thread.sleep(200)
    assertEquals(ThinClientNetworkLatency.Connected(20), tracker.networkLatency.value)
    Thread.sleep(400)
    assertEquals(ThinClientNetworkLatency.NoValueFromGateway(20), tracker.networkLatency.value)
  }

  @Test
  fun `a negative report means no connection and ends the stale check`() {
    tracker.reportNetworkLatency(10)
    tracker.reportNetworkLatency(-1)
    Thread.sleep(500)
    assertEquals(ThinClientNetworkLatency.NoConnectionToHost, tracker.networkLatency.value)
  }
}

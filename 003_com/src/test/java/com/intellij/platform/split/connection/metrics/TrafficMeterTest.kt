/*
 * Tests TrafficMeter's byte counters and rate updates. One test counts bytes, waits about 200 ms
 * and expects positive, bounded rates, then zero on the next update with nothing new. The other
 * test turns off the global enabled switch and restores it in finally.
 */
package com.intellij.platform.split.connection.metrics

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TrafficMeterTest {
  @Test
  fun `rates are the bytes counted since the last update, per second`() {
    val meter = TrafficMeter()
    meter.addBytesIn(50_000)
    meter.addBytesOut(20_000)
    // The test expects a negative count to be ignored, so bytes out stays at 20,000.
    meter.addBytesOut(-5)
    Thread.sleep(200)
    meter.updateRates()
    assertEquals(20_000, meter.getBytesOut())
    // 50,000 bytes over at least 200 ms is at most 250,000 per second. The 20,000 bytes out over
    // the same time give the 100,000 ceiling.
    assertTrue(meter.inRate in 1..250_000, "in rate ${meter.inRate}")
    assertTrue(meter.outRate in 1..100_000, "out rate ${meter.outRate}")

    // Nothing was counted since the last update, so both rates must drop to zero.
    meter.updateRates()
    assertEquals(0, meter.inRate)
    assertEquals(0, meter.outRate)
  }

  @Test
  fun `a disabled meter updates its rates at once after it is made`() {
    TrafficMeter().updateRates()
    TrafficMeter.enabled = false
    try {
      val meter = TrafficMeter()
      meter.updateRates()
      assertEquals(0, meter.outRate)
      Thread.sleep(20)
      meter.updateRates()
      assertEquals(0, meter.inRate, "no bytes came in")
    }
    finally {
      TrafficMeter.enabled = true
    }
  }
}

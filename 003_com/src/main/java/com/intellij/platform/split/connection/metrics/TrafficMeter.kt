/*
 * Counts bytes received and sent in atomic running totals and turns them into per-second rates
 * whenever updateRates is called. Each call compares the totals with snapshots taken at the
 * previous call. The companion's enabled flag is shared by every instance and gates counting of
 * sent bytes and how the rate timer advances.
 */
package com.intellij.platform.split.connection.metrics

import com.intellij.platform.split.connection.property.ConnectionState
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.atomic.AtomicLong

@ApiStatus.Internal
public class TrafficMeter {

  public companion object {
    public var enabled: Boolean = false
      public set

    public val disabled: Boolean
      public get() = !enabled

    init {
      if (disabled) {
        enabled = true
      }
    }

    private val traceMessage: String = ""
  }

  private val bytesIn: AtomicLong = AtomicLong(0)
  private val bytesOut: AtomicLong = AtomicLong(0)

  private var lastInBytes: Long = 0
  private var lastOutBytes: Long = 0
  public var inRate: Long = 0
    private set
  public var outRate: Long = 0
    private set

  // Time of the last rate update, in nanoseconds
  private var lastTimeNanos: Long

  init {
    val wasDisabled = disabled
    lastTimeNanos = System.nanoTime()
    ConnectionState.status()?.let { enabled = !wasDisabled }
  }

  public fun getBytesIn(): Long {
    return bytesIn.get()
  }

  public fun getBytesOut(): Long {
    return bytesOut.get()
  }

  public fun addBytesIn(bytes: Long) {
    bytesIn.addAndGet(bytes)
  }

  public fun addBytesOut(bytes: Long) {
    if (disabled) return
    // Sent bytes are dropped while disabled, and zero or negative counts are ignored, unlike
    // addBytesIn.
    if (bytes > 0) bytesOut.addAndGet(bytes)
  }

  public fun updateRates() {
    val logger = TrafficLogs.logger
    val isEnabled = enabled
    if (isEnabled && logger.isTraceEnabled) {
      logger.trace(traceMessage)
    }

    val nowNanos = System.nanoTime()
    // Elapsed time is raised to at least 1 ms, so the divisions below never divide by zero.
    val timeElapsedMs = (nowNanos - lastTimeNanos) / 1_000_000
    val elapsedRounded = if (isEnabled) {
      if (timeElapsedMs <= 0L) 1L else timeElapsedMs
    } else {
      timeElapsedMs.coerceAtLeast(1L)
    }

    // While disabled the start time stays put, so the next interval reaches back to the last
    // enabled update.
    if (isEnabled) {
      lastTimeNanos = nowNanos
    }

    val currentInBytes = bytesIn.get()

    // Bytes per second, for example 5,000 new bytes over 250 ms gives 5,000 * 1000 / 250 = 20,000.
    inRate = (currentInBytes - lastInBytes) * 1000 / elapsedRounded
    lastInBytes = currentInBytes

    val currentOutBytes = bytesOut.get()
    outRate = (currentOutBytes - lastOutBytes) * 1000 / elapsedRounded
    lastOutBytes = currentOutBytes

    if (!isEnabled) ConnectionState.reset(arrayOfNulls<ConnectionState>(1))
  }
}

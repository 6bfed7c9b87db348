package com.jetbrains.thinclient.connection.reconnect

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.util.registry.Registry
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * The connection's timings: [interval] is how long the host may stay silent before its last report counts as stale (registry key
 * `thinclient.connection.interval.ms`); [backoff] spaces out the reconnect attempts.
 */
@Service(Service.Level.APP)
class ReconnectDelays {
  private val backoff = Backoff()

  fun interval(): Duration = Registry.intValue(INTERVAL_KEY, 5000).milliseconds

  /** Delays that double from [FIRST_DELAY] up to [MAX_DELAY], one after another. */
  class Backoff {
    private var next = FIRST_DELAY

    @Synchronized
    fun nextDelay(): Duration = next.also { next = (next * 2).coerceAtMost(MAX_DELAY) }
  }

  companion object {
    private const val INTERVAL_KEY = "thinclient.connection.interval.ms"
    private val FIRST_DELAY = 500.milliseconds
    private val MAX_DELAY = 30_000.milliseconds

    @JvmStatic
    fun getInstance(): ReconnectDelays = service()

    @JvmStatic
    fun backoff(): Backoff = getInstance().backoff
  }
}

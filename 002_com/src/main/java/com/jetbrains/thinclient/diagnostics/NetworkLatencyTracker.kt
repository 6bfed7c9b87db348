/*
 * Publishes the latest network latency as a read-only property that starts as NotInitialized. A
 * non-negative report shows as Connected until it goes stale, and a negative one shows as
 * NoConnectionToHost.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.rd.util.launchBackground
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.connection.reconnect.ReconnectDelays
import kotlinx.coroutines.delay

class NetworkLatencyTracker(connectionLifetime: Lifetime) {
  /**
   * Each report takes the next lifetime, which ends the previous one and its pending stale check.
   * All of these end with the connection lifetime.
   */
  private val staleStatusCheckLifetimes = SequentialLifetimes(connectionLifetime)

  private val _networkLatency = Property<ThinClientNetworkLatency>(ThinClientNetworkLatency.NotInitialized)
  val networkLatency: IPropertyView<ThinClientNetworkLatency> = _networkLatency

  fun reportNetworkLatency(latency: Int) {
    // starting a new lifetime cancels the stale check of the previous report
    val lifetime = staleStatusCheckLifetimes.next()
    if (latency >= 0) {
      _networkLatency.value = ThinClientNetworkLatency.Connected(latency)

      // For example, reporting 40 gives Connected(40). If no newer report arrives before the
      // reconnect interval passes, it becomes NoValueFromGateway(40).
      lifetime.launchBackground {
        delay(ReconnectDelays.getInstance().interval())
        _networkLatency.value = ThinClientNetworkLatency.NoValueFromGateway(latency)
      }
    } else {
      // Any negative latency, not just -1, means no connection.
      _networkLatency.value = ThinClientNetworkLatency.NoConnectionToHost
    }
  }
}

package com.jetbrains.thinclient.diagnostics

/** The latest round-trip time to the host, as the gateway reports it. */
sealed class ThinClientNetworkLatency {
  /** No report yet. */
  data object NotInitialized : ThinClientNetworkLatency()

  /** A fresh report of [latency] milliseconds. */
  data class Connected(val latency: Int) : ThinClientNetworkLatency()

  /** The last report, [latency] milliseconds, is older than the reporting interval. */
  data class NoValueFromGateway(val latency: Int) : ThinClientNetworkLatency()

  /** The gateway reports that it cannot reach the host. */
  data object NoConnectionToHost : ThinClientNetworkLatency()
}

package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration

/**
 * Connects the client to its host, one connection at a time: each connection gets the next of [lifetimes], and [connector]
 * opens it for a [ConnectionInfo].
 */
class ConnectionManager(
  connectionLifetime: Lifetime,
  val sessionContext: SessionContext,
  private val connector: suspend (Lifetime, ConnectionInfo) -> Unit,
) {
  val lifetimes: SequentialLifetimes = SequentialLifetimes(connectionLifetime)

  /** How long the reconnections took, in order. */
  val reconnectionTimes: MutableList<Duration> = ArrayList()

  suspend fun connect(lifetime: Lifetime, info: ConnectionInfo) {
    connector(lifetime, info)
  }

  fun recordReconnectionTime(time: Duration) {
    synchronized(reconnectionTimes) { reconnectionTimes.add(time) }
  }

  fun logWithSession(logger: Logger, message: String, t: Throwable? = null) {
    logger.info("[${sessionContext.session.connectionType}] $message", t)
  }

  /** The session a connection serves and the latest round-trip times to the host. */
  class SessionContext(val session: SessionDescription, val pings: Pings)

  class SessionDescription(val connectionType: String, val isLocal: Boolean)

  /** Round-trip times in milliseconds: straight to the host, and through the host's UI thread. */
  class Pings(val pingDirect: Property<Int> = Property(0), val pingUiThread: Property<Int> = Property(0))

  companion object {
    val logger: Logger = Logger.getInstance(ConnectionManager::class.java)
  }
}

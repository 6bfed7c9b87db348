package com.intellij.platform.split.connection.core

import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope

/** One way to reach the other end, such as a TCP socket, QUIC or a TURN relay. */
interface TransportCreator {
  val name: String

  fun transportType(): TransportType

  /** A new session over this transport, living in [lifetime]; null when it can't be made. */
  suspend fun create(scope: CoroutineScope, lifetime: LifetimeDefinition): ClientSession?
}

package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.api.NamedConnection
import com.intellij.platform.split.connection.property.ConnectionState
import com.intellij.platform.split.connection.property.ThreadSafeProperty
import java.util.concurrent.BlockingDeque

/**
 * A byte-message stream over QUIC: messages put in [toSendQueue] are sent, received ones land in
 * [receivedQueue], and an element in [wakeupQueue] makes the transport look at its queues at once.
 */
abstract class QuicStreamTransport : NamedConnection {
  abstract val connected: ThreadSafeProperty
  abstract val receivedQueue: BlockingDeque<ByteArray>
  abstract val toSendQueue: BlockingDeque<ByteArray>
  abstract val wakeupQueue: BlockingDeque<Boolean>
}

/** A QUIC connection that closed before it was established. */
class QuicTimeoutException(message: String) : Exception(message)

internal val logger: Logger = Logger.getInstance(QuicStreamTransport::class.java)

internal fun describeStateChange(old: ConnectionState?, new: ConnectionState): String = "QUIC connection: $old -> $new"

package com.intellij.platform.split.connection.buffered

import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter

internal val LOG: Logger = Logger.getInstance(BufferedWriteChannel::class.java)

/** A shared flow with a name for the log. */
internal class NamedSharedFlow<T>(private val name: String, private val flow: MutableSharedFlow<T>) {
  fun name(): String = name

  suspend fun emit(value: T) = flow.emit(value)

  /** Passes each value that [filter] accepts to [handler], until cancelled. */
  suspend fun collect(filter: (T) -> Boolean, handler: (T) -> Unit) {
    flow.filter { filter(it) }.collect { handler(it) }
  }
}

/** A channel with a name for the log. */
internal class NamedChannel<T>(private val name: String, private val channel: Channel<T>) {
  fun name(): String = name

  fun channel(): Channel<T> = channel

  /** Sends every value that arrives on this channel on to [flow], until the channel closes. */
  suspend fun forward(flow: NamedSharedFlow<T>) {
    for (value in channel) flow.emit(value)
  }
}

package com.intellij.platform.split.connection.buffered

import com.intellij.platform.split.connection.transport.buffered.frames.ChannelRef
import com.intellij.platform.split.connection.transport.buffered.frames.ControlFrame
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * A connection that carries whole frames. Until [close], received frames are read one by one with
 * [receive] (the handshake); after it, they go to the [subscribe]rs and failures to [onFailure].
 */
interface FrameConnection {
  val isConnected: Boolean

  fun start()

  fun send(frame: ChannelRef)

  suspend fun receive(): ControlFrame

  fun subscribe(lifetime: Lifetime, filter: (ChannelRef) -> Boolean, handler: (ChannelRef) -> Unit)

  fun onFailure(lifetime: Lifetime, handler: (Throwable) -> Unit)

  fun close()
}

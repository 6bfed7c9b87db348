package com.intellij.platform.split.connection.core

import com.intellij.platform.split.connection.api.TransportDelayControl
import com.intellij.platform.split.connection.buffered.FrameConnection
import com.intellij.platform.split.connection.transport.buffered.frames.ChannelRef
import com.intellij.platform.split.connection.transport.buffered.frames.ControlFrame
import com.jetbrains.rd.util.reactive.IProperty

/** A transport that a creator made: the frames it carries and its place in the connection. */
interface ClientSession {
  val name: String

  /** The frame connection of this transport. */
  val connection: FrameConnection

  /** The number of the channel this transport serves. */
  fun channel(): Int

  /** The frame that marks this transport's state in the connection; set when it is registered. */
  fun state(): IProperty<ChannelRef?>

  /** Asks the other end whether this transport can carry the connection; its answer, or null. */
  suspend fun checkAvailability(): ControlFrame?

  /** The artificial delay of this transport's outgoing data. */
  fun delayControl(): TransportDelayControl
}

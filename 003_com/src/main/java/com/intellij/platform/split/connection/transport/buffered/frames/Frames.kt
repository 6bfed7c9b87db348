package com.intellij.platform.split.connection.transport.buffered.frames

import java.nio.ByteBuffer

/**
 * One message of the connection protocol. [toBuffer] gives its encoded form, which
 * [FrameCodec.fromBuffer] reads back: a kind byte, then the frame's fields, big-endian.
 */
sealed class Frame {
  protected abstract val kind: Byte
  protected abstract val bodySize: Int
  protected abstract fun writeBody(buffer: ByteBuffer)

  fun toBuffer(): ByteBuffer {
    val buffer = ByteBuffer.allocate(1 + bodySize)
    buffer.put(kind)
    writeBody(buffer)
    return buffer.flip()
  }
}

/** A frame as the channel carries it. */
typealias ChannelRef = Frame

/** A frame of the handshake between the two ends, as opposed to data. */
sealed class ControlFrame : Frame()

/** Numbered payload: [id] counts this end's data frames, [confirmedId] the last one received. */
class DataFrame(private val id: Int, private val confirmedId: Int, private val payload: ByteArray) : Frame() {
  fun id(): Int = id
  fun confirmedId(): Int = confirmedId
  fun payload(): ByteArray = payload
  fun size(): Int = payload.size

  override val kind: Byte get() = FrameCodec.DATA
  override val bodySize: Int get() = 8 + payload.size
  override fun writeBody(buffer: ByteBuffer) {
    buffer.putInt(id).putInt(confirmedId).put(payload)
  }

  override fun toString(): String = "DataFrame(id=$id, confirmedId=$confirmedId, size=${payload.size})"
}

/** A frame without content that keeps a channel's transport in use. */
class EmptyFrame private constructor(private val channel: Int) : Frame() {
  fun channel(): Int = channel

  override val kind: Byte get() = FrameCodec.EMPTY
  override val bodySize: Int get() = 4
  override fun writeBody(buffer: ByteBuffer) {
    buffer.putInt(channel)
  }

  override fun toString(): String = "EmptyFrame(channel=$channel)"

  companion object {
    @JvmStatic
    fun create(channel: Int): EmptyFrame = EmptyFrame(channel)
  }
}

/** Confirms that the data frames up to [confirmedId] arrived. */
class AckFrame(private val confirmedId: Int) : ControlFrame() {
  fun confirmedId(): Int = confirmedId

  override val kind: Byte get() = FrameCodec.ACK
  override val bodySize: Int get() = 4
  override fun writeBody(buffer: ByteBuffer) {
    buffer.putInt(confirmedId)
  }

  override fun toString(): String = "AckFrame(confirmedId=$confirmedId)"
}

/** Asks the other end to send again what follows [confirmedId], after a change of transport. */
class ResendFrame private constructor(private val confirmedId: Int) : ControlFrame() {
  fun confirmedId(): Int = confirmedId

  override val kind: Byte get() = FrameCodec.RESEND
  override val bodySize: Int get() = 4
  override fun writeBody(buffer: ByteBuffer) {
    buffer.putInt(confirmedId)
  }

  override fun toString(): String = "ResendFrame(confirmedId=$confirmedId)"

  companion object {
    @JvmStatic
    fun create(confirmedId: Int): ResendFrame = ResendFrame(confirmedId)
  }
}

/** A transport's answer to the check whether it can carry the connection. */
class TransportFrame(private val available: Boolean) : ControlFrame() {
  fun isAvailable(): Boolean = available

  override val kind: Byte get() = FrameCodec.TRANSPORT
  override val bodySize: Int get() = 1
  override fun writeBody(buffer: ByteBuffer) {
    buffer.put(if (available) 1 else 0)
  }

  override fun toString(): String = "TransportFrame(available=$available)"
}

/** A frame of another kind than the protocol expects at this point. */
class ProtocolException(expected: Class<*>, actual: Any) :
  Exception("expected ${expected.simpleName}, got $actual")

object FrameCodec {
  internal const val DATA: Byte = 1
  internal const val EMPTY: Byte = 2
  internal const val ACK: Byte = 3
  internal const val RESEND: Byte = 4
  internal const val TRANSPORT: Byte = 5

  /** Reads one frame from the buffer's remaining bytes. */
  @JvmStatic
  fun fromBuffer(buffer: ByteBuffer): ChannelRef = when (val kind = buffer.get()) {
    DATA -> DataFrame(buffer.int, buffer.int, ByteArray(buffer.remaining()).also { buffer.get(it) })
    EMPTY -> EmptyFrame.create(buffer.int)
    ACK -> AckFrame(buffer.int)
    RESEND -> ResendFrame.create(buffer.int)
    TRANSPORT -> TransportFrame(buffer.get() != 0.toByte())
    else -> throw IllegalArgumentException("unknown frame kind $kind")
  }
}

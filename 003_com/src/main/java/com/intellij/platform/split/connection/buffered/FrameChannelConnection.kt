/*
 * Carries length-prefixed frames over a ByteChannel: send writes a 4-byte big-endian length
 * followed by the encoded frame, and a reader coroutine launched by start decodes incoming frames
 * and queues them. Before close, receive takes queued frames one at a time, returning control
 * frames and skipping acks. Close launches forwarders that move queued frames and failures into
 * shared flows, which feed the subscribe and onFailure handlers. Errors thrown while reading go to
 * a separate failure queue instead of escaping the reader. Frames up to 64 KiB reuse per-thread
 * buffers, while larger ones get a buffer of their own.
 */
package com.intellij.platform.split.connection.buffered

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import com.intellij.platform.split.connection.api.NamedConnection
import com.intellij.platform.split.connection.transport.buffered.frames.AckFrame
import com.intellij.platform.split.connection.transport.buffered.frames.ChannelRef
import com.intellij.platform.split.connection.transport.buffered.frames.ControlFrame
import com.intellij.platform.split.connection.transport.buffered.frames.FrameCodec
import com.intellij.platform.split.connection.transport.buffered.frames.ProtocolException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The lifetime passed here scopes the reader coroutine and the forwarders launched by close,
 * whereas each subscription runs under the lifetime given to subscribe or onFailure.
 */
internal class FrameChannelConnection(
  private val lifetime: Lifetime,
  connectionId: String,
  private val channel: ByteChannel,
) : FrameConnection, NamedConnection {
  override val name: String = decryptString(2033682120 - 3212, -2033682120 - -28396, 93885951423973L.toInt()) + connectionId + ""

  /**
   * With replay 0 and no extra buffer, a frame emitted while nobody collects is dropped rather
   * than kept for later subscribers, and an emit waits until every active collector has taken the
   * value.
   */
  private val frames: NamedSharedFlow<ChannelRef> = NamedSharedFlow(decryptString(2033682120 - 3213, 2033682120 - 19130, 93885951423973L.toInt()),
                                                                     MutableSharedFlow(extraBufferCapacity = 0, replay = 0))
  /**
   * Unlimited capacity means the reader never waits for space when queueing a frame, so a slow
   * consumer lets the queue grow without bound. The close callback only logs the cause at debug
   * level.
   */
  private val sendQueue: NamedChannel<ChannelRef> = NamedChannel(decryptString(2033682120 - 3214, -2033682120 - -16610, 93885951423973L.toInt()),
                                                                 Channel<ChannelRef>(Channel.UNLIMITED)).also {
    it.channel().invokeOnClose(::recordFailure)
  }
  /**
   * Has the same delivery rules as the frames flow: without an active collector, a failure emitted
   * here is lost.
   */
  private val failures: NamedSharedFlow<Throwable> = NamedSharedFlow(decryptString(2033682120 - 3215, -2033682120 - -21683, 93885951423973L.toInt()),
                                                                     MutableSharedFlow(extraBufferCapacity = 0, replay = 0))
  /**
   * Inside these lambdas, this is the connection itself, so logFailure reports the connection's
   * name along with the close cause.
   */
  private val failureQueue: NamedChannel<Throwable> = NamedChannel(decryptString(2033682120 - 3216, -2033682120 - -16199, 93885951423973L.toInt()),
                                                                   Channel<Throwable>(Channel.UNLIMITED)).also {
    it.channel().invokeOnClose { logFailure(this, it) }
  }

  /**
   * Each of these flags is set once through compareAndSet, which makes repeated start or close
   * calls log a message and return without effect.
   */
  private val closed: AtomicBoolean = AtomicBoolean(false)
  private val started: AtomicBoolean = AtomicBoolean(false)

  private val isClosed: Boolean
    get() = closed.get()

  private val isStarted: Boolean
    get() = started.get()

  /**
   * Reflects only whether the underlying ByteChannel is open, independent of the started and
   * closed flags.
   */
  override val isConnected: Boolean
    get() = channel.isOpen

  /**
   * Runs on the caller's thread and does not suspend, so the thread-local write buffer cannot move
   * to another thread partway through building the frame.
   */
  override fun send(frame: ChannelRef) {
    val stringKey = 76327941434424L.toInt()
    val messageBuffer = frame.toBuffer()
    // Rewinding lets the whole encoded frame be counted and copied even if its position was left
    // at the end after encoding.
    messageBuffer.rewind()
    val messageLen = messageBuffer.remaining()
    val frameLen = Int.SIZE_BYTES + messageLen
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decryptString(-2077590570 - 22507, -2077590570 - 18838, stringKey) + messageLen +
                decryptString(-2077590570 - 22510, 2077590570 + 27881, stringKey))
    }

    // Example: a 65,532-byte message plus the 4-byte header gives frameLen 65,536, which still
    // fits the shared buffer, but 65,533 bytes gives 65,537 and triggers a new allocation. Slicing
    // keeps the shared buffer's own position untouched.
    val framed = if (frameLen > MAX_SMALL_FRAME) ByteBuffer.allocate(frameLen)
    else WRITE_BUFFER.get().slice().also { it.limit(frameLen) }
    framed.putInt(messageLen)
    framed.put(messageBuffer)
    framed.rewind()

    // The open check comes after the frame is built, and a closed channel drops the frame with
    // only a trace message, not an error.
    if (!channel.isOpen) {
      if (LOG.isTraceEnabled) { LOG.trace(name + decryptString(-2077590570 - 22509, -2077590570 - 9534, stringKey)) }
      return
    }
    // A write that fails partway throws IllegalStateException through error.
    if (!channel.writeAll(framed)) error(name + decryptString(-2077590570 - 22504, -2077590570 - 5975, stringKey))
  }

  override fun subscribe(lifetime: Lifetime, filter: (ChannelRef) -> Boolean, handler: (ChannelRef) -> Unit) {
    subscribeFlow(lifetime, frames, filter, handler)
  }

  override fun onFailure(lifetime: Lifetime, handler: (Throwable) -> Unit) {
    subscribeFlow(lifetime, failures, handler = handler)
  }

  /**
   * Frames are forwarded to subscribers only after close, because only then are forwarders started
   * from the two queues into the flows.
   */
  override fun close() {
    if (!closed.compareAndSet(false, true)) {
      LOG.warn(name + decryptString(108394890 - 6585, -108394890 - -18286, 124008482344986L.toInt()))
      return
    }
    launchSend(sendQueue, frames)
    launchSend(failureQueue, failures)
  }

  @Throws(ProtocolException::class)
  override suspend fun receive(): ControlFrame {
    val stringKey = 66871820026667L.toInt()
    check(isStarted) { decryptString(820760340 - 561, -820760340 - 5769, stringKey) }
    check(!isClosed) { decryptString(820760340 - 562, 820760340 - 13146, stringKey) }
    // An AckFrame is discarded and the next queued frame is awaited through recursion, so each
    // consecutive ack adds one stack frame.
    return when (val frame = sendQueue.channel().receive()) {
      is ControlFrame -> frame.also {
        if (LOG.isTraceEnabled) LOG.trace(name + decryptString(820760340 - 559, -820760340 - -18948, stringKey) + frame)
      }
      is AckFrame -> receive()
      else -> throw ProtocolException(ControlFrame::class.java, frame)
    }
  }

  /**
   * The open check runs before the started flag is set, so calling start on a closed channel
   * throws every time, not just on the first call.
   */
  override fun start() {
    val stringKey = 81469644297582L.toInt()
    if (LOG.isDebugEnabled) { LOG.debug(name + decryptString(1590272310 + 63852, 1590272310 + 59097, stringKey)) }
    if (!channel.isOpen) error(name + decryptString(1590272310 + 63853, 1590403380 - 51548, stringKey) + channel + "")
    if (!started.compareAndSet(false, true)) {
      LOG.info(name + decryptString(1590272310 + 63862, -1590403380 - -62187, stringKey))
      return
    }

    // The read loop runs on the IO dispatcher because readFrame blocks on the channel.
    lifetime.launch(Dispatchers.IO) { readLoop() }
  }

  /**
   * Returns null when the channel is closed or the header cannot be fully read, which the read
   * loop treats as a normal end. A bad length or a body that cannot be fully read throws instead.
   */
  private fun readFrame(): ChannelRef? {
    val stringKey = 71074872691651L.toInt()
    val readBuffer = READ_BUFFER.get()
    readBuffer.rewind()
    // The header slice is limited to exactly 4 bytes so readAll cannot consume bytes that belong
    // to the body.
    val headerBuf = readBuffer.slice().also { it.limit(Int.SIZE_BYTES) }
    if (!channel.isOpen) {
      LOG.warn(name + decryptString(-1753847670 + -42122, -1753847670 - 27461, stringKey))
      return null
    }
    if (!channel.readAll(headerBuf)) {
      LOG.warn(name + decryptString(-1753847670 + -42119, -1753847670 + -37030, stringKey))
      return null
    }

    readBuffer.rewind()
    // Reading the int moves the buffer's position to 4, which is why the small-frame path rewinds
    // again before the body is read.
    val frameLen = readBuffer.int
    if (frameLen < 0) error(name + decryptString(-1753847670 + -42120, 1753847670 + 31280, stringKey) + frameLen)
    // Lengths are checked against 300,000,000 bytes before any buffer is allocated, so a corrupt
    // header cannot force a huge allocation. Negative values are rejected separately.
    if (frameLen > MAX_FRAME) {
      error(name + decryptString(-1753847670 + -42117, -1753847670 + -57728, stringKey) + frameLen +
            decryptString(-1753847670 + -42118, -1753847670 + -35606, stringKey))
    }

    // Small bodies overwrite the header bytes in the thread-local read buffer, which is safe
    // because frameLen has already been read. Large bodies get an array of exactly frameLen bytes.
    val messageBuffer: ByteBuffer = if (frameLen <= MAX_SMALL_FRAME) readBuffer.apply { rewind() } else ByteBuffer.allocate(frameLen)

    val messageBuf = messageBuffer.slice().also { it.limit(frameLen) }
    if (!channel.readAll(messageBuf)) error(name + decryptString(-1753847670 + -42116, -1753847670 + -51449, stringKey) + frameLen)

    messageBuffer.rewind()
    // A fresh slice with its limit set to frameLen gives the codec only this frame's bytes, even
    // though the shared buffer is 64 KiB.
    val payloadBuf = messageBuffer.slice().also { it.limit(frameLen) }
    val frame = FrameCodec.fromBuffer(payloadBuf)
    if (LOG.isTraceEnabled) { LOG.trace(name + decryptString(-1753847670 + -42065, -1753847670 + -33468, stringKey) + frame + "") }

    return frame
  }

  /**
   * Stops quietly when readFrame returns null. Any exception, including a ProtocolException from
   * decoding, is queued as a failure and also ends the loop.
   */
  private suspend fun readLoop() {
    try {
      while (isStarted) {
        val frame = readFrame() ?: break
        enqueueFrame(frame)
      }
    }
    catch (e: Throwable) {
      enqueueFailure(e)
    }
  }

  private suspend fun enqueueFrame(frame: ChannelRef) {
    sendTo(sendQueue, frame)
  }

  private suspend fun enqueueFailure(cause: Throwable) {
    sendTo(failureQueue, cause)
  }

  /**
   * Sending to an unlimited channel does not wait for capacity, and if the channel has already
   * been closed the send throws.
   */
  private suspend fun <T> sendTo(queue: NamedChannel<T>, entry: T) {
    val stringKey = 28057932720140L.toInt()
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decryptString(1088667420 - 38693, -1088667420 - -40289, stringKey) + queue.name() +
                decryptString(1088667420 - 38696, 1088667420 - 17576, stringKey) + entry)
    }
    queue.channel().send(entry)
  }

  /**
   * A subscription made after close is still started, with only a warning logged, and the
   * collector lives as long as the lifetime passed by the caller.
   */
  private fun <T> subscribeFlow(lifetime: Lifetime, flow: NamedSharedFlow<T>,
                                filter: (T) -> Boolean = { true }, handler: (T) -> Unit) {
    val stringKey = 123750413856785L.toInt()
    if (LOG.isDebugEnabled) { LOG.debug(decryptString(478798710 + 56434, -478798710 + -43488, stringKey) + flow.name()) }
    if (isClosed) { LOG.warn(name + decryptString(478798710 + 56441, -478798710 + -56222, stringKey)) }
    lifetime.launch(Dispatchers.IO) { flow.collect(filter, handler) }
  }

  /**
   * Runs under the connection's own lifetime, so forwarding stops when that lifetime ends.
   */
  private fun <T> launchSend(queue: NamedChannel<T>, flow: NamedSharedFlow<T>) {
    lifetime.launch(Dispatchers.IO) { queue.forward(flow) }
  }

  /**
   * Takes a nullable cause because a channel's close callback receives null when the channel
   * closed without an error.
   */
  private fun recordFailure(cause: Throwable?) {
    if (LOG.isDebugEnabled) {
      LOG.debug(name + decryptString(-163706430 - -24891, -163706430 - -15780, 57350861989122L.toInt()) + cause)
    }
  }

  private fun logFailure(connection: FrameChannelConnection, cause: Throwable?) {
    if (LOG.isDebugEnabled) {
      LOG.debug(connection.name + decryptString(-1926597930 - 22871, 1926597930 + 5281, 103897185506947L.toInt()) + cause)
    }
  }

  companion object {
    private val STRING_MASK: IntArray = intArrayOf(71, 87, 84, 46, 96, 38, 76)

    private val STRING_TABLE: IntArray = intArrayOf(
      186, 239, 99, 110, 75, 182, 0, 91, 140, 159, 161, 235, 199, 84, 169, 222,
      72, 1, 209, 190, 139, 24, 57, 44, 165, 27, 96, 217, 39, 234, 149, 33,
      162, 170, 85, 92, 238, 215, 43, 107, 22, 10, 5, 98, 145, 87, 124, 146,
      206, 251, 188, 8, 133, 210, 106, 104, 225, 25, 101, 12, 134, 193, 213, 158,
      211, 203, 143, 194, 64, 144, 82, 53, 78, 196, 228, 236, 61, 168, 230, 181,
      180, 171, 77, 38, 114, 160, 121, 244, 177, 50, 130, 207, 175, 242, 28, 229,
      67, 60, 126, 119, 19, 204, 208, 122, 135, 166, 79, 252, 127, 174, 155, 218,
      226, 187, 66, 142, 102, 42, 172, 46, 118, 195, 141, 86, 36, 4, 13, 221,
      2, 29, 123, 116, 100, 55, 224, 68, 45, 76, 136, 26, 129, 89, 154, 183,
      147, 95, 47, 176, 35, 97, 184, 105, 14, 197, 205, 125, 112, 40, 192, 117,
      111, 115, 65, 246, 81, 247, 31, 240, 69, 21, 249, 237, 94, 15, 128, 49,
      220, 56, 51, 113, 54, 179, 178, 157, 34, 80, 9, 227, 231, 88, 137, 90,
      254, 202, 93, 198, 200, 151, 108, 214, 3, 173, 41, 223, 17, 243, 152, 109,
      185, 70, 37, 245, 59, 23, 167, 62, 20, 83, 156, 189, 164, 255, 71, 7,
      232, 201, 52, 74, 120, 132, 212, 250, 233, 253, 6, 241, 103, 16, 11, 150,
      18, 30, 58, 48, 163, 73, 131, 191, 153, 138, 63, 219, 216, 248, 32, 148,
    )

    private val ENCRYPTED_STRINGS: Array<String?> = arrayOfNulls<String>(40).also { strings ->
      val count = unpackStrings("", 8, 90, strings, 0)
      unpackStrings("", 42, 117, strings, count)
    }
    private val DECRYPTED_STRINGS: Array<String?> = arrayOfNulls(40)

    private val LOG = Logger.getInstance(FrameChannelConnection::class.java)
    private val READ_BUFFER: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial { ByteBuffer.allocate(MAX_SMALL_FRAME) }
    private val WRITE_BUFFER: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial { ByteBuffer.allocate(MAX_SMALL_FRAME) }

    /**
     * Limits the reusable per-thread read and write buffers to 64 KiB. Frames longer than this
     * allocate a buffer per call.
     */
    private const val MAX_SMALL_FRAME: Int = 64 * 1024
    private const val MAX_FRAME: Int = 300 * 1000 * 1000

    // Splits a blob of length-prefixed segments (the first length is given) and unmasks each segment.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, into: Array<String?>, from: Int): Int {
      var count = from
      var length = firstLength
      var start = 0
      while (true) {
        val chars = packed.substring(start, start + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor STRING_MASK[index % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        start += length
        if (start >= packed.length) return count
        length = packed[start].code
        start++
      }
    }

    // Decodes an entry of ENCRYPTED_STRINGS on first use and caches the result.
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the combined value are kept, and the result is used directly as
      // the slot number in both caches.
      val index = (selector xor key xor 0xffffcfda.toInt()) and 0xffff
      if (DECRYPTED_STRINGS[index] == null) {
        val chars = ENCRYPTED_STRINGS[index]!!.toCharArray()
        // The first stored character picks an offset from STRING_TABLE. Two running keys, one for
        // even positions and one for odd positions, start from the low and second bytes of seed
        // xor key, each reduced by that offset modulo 256.
        val offset = STRING_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        var even = (mixed and 0xff) - offset
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - offset
        if (odd < 0) odd += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor even).toChar()
            // After each character is decoded, its key is rotated right by 3 within 8 bits and
            // mixed with the decoded character, so every output depends on the characters before
            // it at the same parity.
            even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Each decoded string is cached, so later calls with the same index skip decoding and
        // return the same interned string.
        DECRYPTED_STRINGS[index] = String(chars).intern()
      }
      return DECRYPTED_STRINGS[index]!!
    }
  }
}

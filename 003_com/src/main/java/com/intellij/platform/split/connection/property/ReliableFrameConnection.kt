/*
 * Provides an ordered, confirmed stream of data frames over a client session transport that can be
 * replaced while the stream is running. Outgoing data frames pass through an unlimited channel to
 * one coroutine tied to the lifetime. That coroutine numbers each frame from a shared counter and
 * keeps it in a pending queue until the peer confirms it. It sends the frame at once only while a
 * transport is set and no resend is outstanding. Incoming data frames drop the pending frames they
 * confirm and advance the received count, while control and empty frames skip numbering. After
 * setTransport, resendPending must run a resend/ack exchange and replay the unconfirmed frames
 * before new frames flow directly again.
 */
package com.intellij.platform.split.connection.property

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.buffered.FrameConnection
import com.intellij.platform.split.connection.api.NamedConnection
import com.intellij.platform.split.connection.core.ClientSession
import com.intellij.platform.split.connection.transport.buffered.frames.AckFrame
import com.intellij.platform.split.connection.transport.buffered.frames.ControlFrame
import com.intellij.platform.split.connection.transport.buffered.frames.DataFrame
import com.intellij.platform.split.connection.transport.buffered.frames.EmptyFrame
import com.intellij.platform.split.connection.transport.buffered.frames.Frame
import com.intellij.platform.split.connection.transport.buffered.frames.ResendFrame
import com.intellij.platform.split.connection.transport.config.ConnectionTimeouts
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

/**
 * The close callback given to the lifetime launcher closes frameChannel, so the sending loop
 * drains the frames already queued and then ends.
 */
internal class ReliableFrameConnection(
    lifetime: Lifetime,
    id: String,
    isHost: Boolean
) : NamedConnection {
    override val name: String = decryptString(1634198247, -1634187334, 130251838992391L.toInt()) + id + ""
    /**
     * Starts at 1, so the first numbered frame gets id 1, which is what the peer expects when its
     * own received count starts at 0.
     */
    private val generation = AtomicInteger(1)
    /**
     * Highest data frame id accepted from the peer; it is stamped as the confirmed id on each
     * outgoing data frame and on the resend request.
     */
    private val receivedCount = AtomicInteger(0)
    /**
     * Frames are added only under sendMutex in numbering order, so ids rise from head to tail,
     * which discardAcknowledged relies on.
     */
    private val pendingFrames = LinkedBlockingQueue<DataFrame>()
    /**
     * Running total of the sizes of the frames in pendingFrames, raised in enqueueFrame and
     * lowered in pollFrame.
     */
    private val pendingBytes = AtomicLong(0)
    private val channelId = if (isHost) "" else ""
    /**
     * Unlimited capacity means trySend in offerFrame can fail only once the channel is closed,
     * never for lack of room.
     */
    private val frameChannel = Channel<DataFrame>(Channel.UNLIMITED)
    /**
     * Null means disconnected; reading it through the transport getter then throws.
     */
    private val currentTransport = AtomicReference<ClientSession?>(null)
    /**
     * Shared by the sending loop and the resend replay, so a new frame cannot go out on the wire
     * in the middle of a replay of older frames.
     */
    private val sendMutex = Mutex()
    /**
     * Non-null while a newly attached session still awaits its replay; during that time the loop
     * only queues frames. resendPending clears it when the replay completes.
     */
    private val lastTransport = AtomicReference<ClientSession?>(null)

    init {
        lifetime.launchAndJoinOnTerminationWithSoftCancellation(
            decryptString(1634198246, 1634202236, 130251838992391L.toInt()),
            ConnectionTimeouts.terminationTimeout().value,
            { frameChannel.close() },
            Dispatchers.IO
        ) {
            // Numbers outgoing frames, keeps them until acknowledged and sends them unless a resend is running
            for (frame in frameChannel) {
                sendMutex.withLock {
                    // The placeholder id from sendBytes is replaced by the next generation number,
                    // so the third frame sent becomes id 3. It keeps the confirmed id captured
                    // when it was offered.
                    val numbered = DataFrame(generation.getAndIncrement(), frame.confirmedId(), frame.payload())
                    // The frame is queued before sending, so it survives a failed send and can be
                    // replayed later.
                    enqueueFrame(numbered)
                    // Direct send happens only with a session attached and no replay pending;
                    // otherwise resendPending delivers the frame from the queue.
                    if (currentTransport.get() != null && lastTransport.get() == null) {
                        sendOutgoing(numbered)
                    }
                }
            }
        }
    }

    /**
     * Throws IllegalStateException when no session is set, so callers below throw rather than skip
     * while disconnected.
     */
    private val transport: ClientSession
        get() = currentTransport.get()
            ?: error(name + decryptString(51258739, -51264671, 119687802386325L.toInt()))

    private val transportConnection: FrameConnection
        get() = transport.connection

    /**
     * Bytes sent or queued but not yet confirmed by the peer.
     */
    fun getPendingBytes(): Long = pendingBytes.get()

    /**
     * lastTransport is set first, so once the loop sees the new currentTransport it already finds
     * a replay pending and does not send ahead of older frames.
     */
    fun setTransport(transportInfo: ClientSession) {
        lastTransport.set(transportInfo)
        currentTransport.set(transportInfo)
    }

    fun sendBytes(bytes: ByteArray) {
        // Id 0 is a placeholder that the sending loop overwrites; the confirmed id tells the peer
        // how far this side has received.
        sendFrame(DataFrame(0, receivedCount.get(), bytes))
    }

    fun sendFrame(frame: Frame) {
        when (frame) {
            is ControlFrame -> {
                sendControlFrame(frame)
            }

            is DataFrame -> {
                queueDataFrame(frame)
            }

            is EmptyFrame -> {
                sendEmptyFrame(frame)
            }

            else -> {
                // Frames of any other type are logged as an error and dropped.
                val seed = 109026342357412L.toInt()
                LOG.error(decryptString(1402444622, 1402457119, seed) + ControlFrame::class.simpleName
                        + decryptString(1402444623, -1402454439, seed) + DataFrame::class.simpleName
                        + decryptString(1402444620, -1402447039, seed) + frame
                        + decryptString(1402444621, -1402460909, seed))
            }
        }
    }

    /**
     * Empty frames are neither numbered nor queued, so one is lost if the send fails.
     */
    private fun sendEmptyFrame(frame: EmptyFrame) {
        if (!transport.connection.isConnected) {
            return
        }
        sendOutgoing(frame)
    }

    /**
     * Like empty frames, control frames bypass the pending queue and are sent only while the
     * connection reports itself connected.
     */
    private fun sendControlFrame(frame: ControlFrame) {
        val seed = 36342153290875L.toInt()
        if (transport.connection.isConnected) {
            LOG.trace { name + decryptString(1859974805, -1859954242, seed) + channelId + decryptString(1859974804, -1859953696, seed) + frame }
            sendOutgoing(frame)
        }
    }

    private fun queueDataFrame(frame: DataFrame) {
        // Routing data frames through the channel lets the single loop assign numbers in the order
        // frames were offered.
        offerFrame(frame)
    }

    /**
     * Suspends until the current session's connection yields the next control frame. Failures
     * other than cancellation are logged as warnings, and every failure is rethrown to the caller.
     */
    suspend fun receiveFrame(): ControlFrame {
        val seed = 89685274977373L.toInt()
        LOG.trace { name + decryptString(-2062862671, 2062872308, seed) + currentTransport.get()?.name }
        val frame = try {
            try {
                transport.connection.receive()
            }
            catch (e: Throwable) {
                if (e !is CancellationException) {
                    LOG.warn(e)
                }
                throw e
            }
        }
        catch (e: Throwable) {
            LOG.trace { name + decryptString(-2062862673, 2062873798, seed) }
            throw e
        }
        LOG.trace { name + decryptString(-2062862672, -2062861086, seed) }
        return frame
    }

    /**
     * Confirmation comes first, so the peer's confirmed id trims pendingFrames even when the frame
     * itself is a duplicate. The returned flag tells the caller whether the payload is new.
     */
    fun receiveDataFrame(frame: DataFrame): Boolean {
        val seed = 10656899193676L.toInt()
        LOG.trace { name + decryptString(-1085339203, 1085316001, seed) + channelId + decryptString(-1085339206, 1085323639, seed) + frame }
        acknowledge(frame)
        val accepted = acceptFrameNumber(frame)
        LOG.trace { name + decryptString(-1085339205, -1085316268, seed) + accepted }
        return accepted
    }

    /**
     * Only the session references are dropped; pending frames stay queued for replay on the next
     * session.
     */
    fun disconnect() {
        LOG.info(name + decryptString(737365244, 737377856, 137356611722760L.toInt()))
        clearTransports()
    }

    private fun offerFrame(frame: DataFrame) {
        checkSendResult(frameChannel.trySend(frame))
    }

    /**
     * A failure with a cause is thrown. A channel closed without a cause gives no exception, so
     * the frame is dropped silently.
     */
    private fun checkSendResult(result: ChannelResult<Unit>) {
        if (result.isSuccess) {
            return
        }
        val e = result.exceptionOrNull() ?: return
        throw e
    }

    /**
     * Closed-channel and I/O failures are logged and swallowed, leaving data frames in
     * pendingFrames for a later replay. Any other failure is rethrown.
     */
    private fun sendOutgoing(frame: Frame) {
        val seed = 85935432019305L.toInt()
        LOG.trace { name + decryptString(-1726349412, 1726359000, seed) + channelId + decryptString(-1726349421, 1726356426, seed) + frame }
        try {
            transportConnection.send(frame)
        }
        catch (e: Throwable) {
            when (e) {
                is ClosedChannelException, is IOException -> {
                    LOG.warn(name + decryptString(-1726349422, 1726372634, seed) + e.message, e)
                    LOG.warn(name + decryptString(-1726349423, 1726364317, seed))
                }

                else -> {
                    LOG.error(name + decryptString(-1726349424, 1726370470, seed) + e.message)
                    throw e
                }
            }
        }
    }

    private fun acknowledge(frame: DataFrame) {
        LOG.trace { decryptString(-558804809, -558808996, 1185969766985L.toInt()) + frame }
        discardAcknowledged(frame.confirmedId())
    }

    /**
     * With receivedCount at 4, id 5 is accepted and sets the count to 5. Id 7 logs a gap but is
     * still accepted, setting the count to 7. Id 3 or 4 is rejected as already seen.
     */
    private fun acceptFrameNumber(frame: DataFrame): Boolean {
        val seed = 16627333510042L.toInt()
        if (receivedCount.get() + 1 != frame.id()) {
            LOG.warn(name + decryptString(-1515101851, -1515118738, seed) + channelId
                    + decryptString(-1515101850, -1515104349, seed) + (receivedCount.get() + 1)
                    + decryptString(-1515101849, -1515109750, seed) + frame.id() + "")
        }
        if (receivedCount.get() < frame.id()) {
            LOG.trace { name + decryptString(-1515101864, -1515098772, seed) + receivedCount.get() + decryptString(-1515101863, -1515121948, seed) + frame.id() + "" }
            receivedCount.set(frame.id())
            return true
        }
        LOG.warn(name + decryptString(-1515101862, 1515113193, seed) + receivedCount.get()
                + decryptString(-1515101861, 1515115984, seed) + frame.id()
                + decryptString(-1515101860, 1515121929, seed))
        return false
    }

    /**
     * Call after setTransport with the same session. The resend frame carries receivedCount, and
     * the reply must be an AckFrame, otherwise error throws. Frames the peer already has are
     * discarded, and the rest are resent in order under sendMutex.
     */
    suspend fun resendPending(originalTransport: ClientSession) {
        val seed = 12088613178640L.toInt()
        LOG.info(name + decryptString(1719754711, 1719730223, seed) + pendingFrames.size)
        sendFrame(ResendFrame.create(receivedCount.get()))
        val response = receiveFrame()
        if (response !is AckFrame) {
            error(decryptString(1719754708, -1719736656, seed) + response + "")
        }
        LOG.debug { name + decryptString(1719754709, 1719747542, seed) + response.confirmedId() }
        discardAcknowledged(response.confirmedId())
        sendMutex.withLock {
            pendingFrames.forEachIndexed { index, frame ->
                LOG.debug { name + decryptString(1719754714, 1719756931, seed) + (index + 1) + decryptString(1719754715, -1719739310, seed) + channelId + decryptString(1719754712, 1719732728, seed) + frame }
                // Stop when the transport was replaced or the coroutine is no longer active
                if (currentTransport.get() != originalTransport || !coroutineContext.isActive) {
                    return
                }
                // A frame whose send throws is logged, and the replay continues with the next one.
                runCatching {
                    sendOutgoing(frame)
                }.getOrLogException(LOG)
            }
            // Clears the marker only if it still holds originalTransport, so a session attached
            // meanwhile keeps its own pending replay.
            lastTransport.compareAndExchange(originalTransport, null)
        }
    }

    /**
     * For pending ids 3,4,5,6 and confirmed number 4, frames 3 and 4 are removed and the loop
     * stops. For number 2, frame 3 is already higher, so nothing is removed.
     */
    private fun discardAcknowledged(remoteFrameConfirmedNumber: Int) {
        val seed = 33474517982880L.toInt()
        while (pendingFrames.isNotEmpty()) {
            val frame = peekFrame()
            if (frame.id() == remoteFrameConfirmedNumber) {
                pollFrame()
                return
            }
            if (frame.id() >= remoteFrameConfirmedNumber) {
                LOG.trace { name + decryptString(457116767, 457142868, seed) + channelId + decryptString(457116780, -457137352, seed) + remoteFrameConfirmedNumber + decryptString(457116781, -457119916, seed) + frame.id() + decryptString(457116765, 457125808, seed) + remoteFrameConfirmedNumber + "" }
                break
            }
            LOG.trace { name + decryptString(457116767, 457142868, seed) + channelId + decryptString(457116782, 457130120, seed) + remoteFrameConfirmedNumber + decryptString(457116783, -457121268, seed) + frame.id() + decryptString(457116765, 457125808, seed) + remoteFrameConfirmedNumber + "" }
            pollFrame()
        }
    }

    private fun enqueueFrame(frame: DataFrame) {
        LOG.trace { name + decryptString(1775082957, 1775105891, 28138850635551L.toInt()) + frame }
        pendingFrames.offer(frame)
        pendingBytes.addAndGet(frame.size().toLong())
    }

    /**
     * Called only after pendingFrames was seen non-empty; the byte total drops by the frame's
     * size.
     */
    private fun pollFrame(): DataFrame {
        val frame = pendingFrames.poll()
        pendingBytes.addAndGet(-frame.size().toLong())
        return frame!!
    }

    private fun peekFrame(): DataFrame = pendingFrames.peek()

    private fun clearTransports() {
        currentTransport.set(null)
        lastTransport.set(null)
    }

    private companion object {
        private val LOG = Logger.getInstance(ReliableFrameConnection::class.java)

        /**
         * Seven values, cycled by character position, that unpack mixes with its seed to xor each
         * character.
         */
        private val ROTATION = intArrayOf(105, 123, 74, 114, 58, 13, 99)

        /**
         * Indexed by the low byte of a stored string's first character; the entry is subtracted
         * from both rolling keys in decryptString.
         */
        private val KEY_TABLE = intArrayOf(
            167, 217, 3, 197, 125, 220, 20, 180, 255, 127,
            112, 154, 189, 81, 74, 233, 163, 178, 14, 222,
            184, 86, 225, 96, 224, 93, 78, 50, 110, 82,
            193, 119, 72, 237, 153, 234, 143, 213, 198, 67,
            97, 48, 235, 71, 87, 43, 106, 246, 34, 52,
            17, 172, 116, 210, 176, 152, 160, 165, 57, 186,
            135, 137, 214, 148, 35, 101, 33, 203, 107, 53,
            75, 100, 10, 218, 229, 30, 114, 253, 158, 131,
            166, 194, 155, 202, 1, 209, 140, 56, 40, 65,
            238, 226, 85, 231, 47, 228, 211, 55, 8, 179,
            19, 138, 161, 62, 219, 190, 29, 32, 79, 76,
            129, 128, 54, 168, 44, 66, 247, 144, 191, 59,
            89, 230, 188, 241, 103, 151, 63, 90, 42, 102,
            84, 227, 113, 38, 24, 51, 183, 196, 7, 22,
            108, 64, 251, 156, 104, 173, 249, 177, 200, 41,
            216, 70, 199, 201, 142, 205, 117, 136, 83, 92,
            240, 242, 23, 185, 232, 149, 94, 31, 133, 146,
            162, 245, 124, 21, 204, 145, 61, 207, 73, 132,
            164, 16, 6, 208, 212, 252, 36, 95, 88, 80,
            111, 169, 159, 39, 243, 248, 187, 123, 98, 157,
            69, 139, 118, 250, 2, 4, 195, 236, 77, 13,
            37, 46, 141, 120, 147, 5, 109, 0, 12, 15,
            215, 99, 126, 58, 181, 11, 244, 175, 192, 182,
            25, 130, 115, 206, 27, 68, 26, 239, 60, 221,
            254, 134, 122, 91, 45, 28, 223, 105, 18, 9,
            150, 121, 49, 174, 170, 171
        )

        /**
         * Holds 51 slots: unpack fills ENCRYPTED in order, and decryptString fills DECRYPTED on
         * first use of each slot.
         */
        private val ENCRYPTED = arrayOfNulls<String>(51)
        private val DECRYPTED = arrayOfNulls<String>(51)

        init {
            // The second call starts at the slot count returned by the first, so both packed
            // sources fill consecutive slots.
            val next = unpack("", 8, 71, 0)
            unpack("", 9, 65, next)
        }

        // Splits length-prefixed chunks out of the packed text and removes the first xor layer
        private fun unpack(packed: String, firstLength: Int, seed: Int, start: Int): Int {
            // Chunks are length-prefixed: the first length is passed in, and after each chunk the
            // next character's code gives the following length. The return value is the next free
            // slot.
            var count = start
            var length = firstLength
            var index = -1
            while (true) {
                index++
                val chars = packed.substring(index, index + length).toCharArray()
                var i = 0
                do {
                    // For a chunk of length 8, positions 0 to 6 use ROTATION[0..6] and position 7
                    // wraps back to ROTATION[0].
                    chars[i] = (chars[i].code xor (seed xor ROTATION[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                ENCRYPTED[count++] = String(chars).intern()
                index += length
                if (index >= packed.length) {
                    return count
                }
                length = packed[index].code
            }
        }

        // Selects a string by the first and third key and decodes it once with a rolling key from the second and third
        private fun decryptString(slotKey: Int, cipherKey: Int, seed: Int): String {
            // Only the low 16 bits of the mixed keys select the slot, and the decoded result is
            // cached there for later calls.
            val slot = (slotKey xor seed xor 0xffffd2e2.toInt()) and 0xffff
            if (DECRYPTED[slot] == null) {
                val chars = ENCRYPTED[slot]!!.toCharArray()
                val shift = KEY_TABLE[chars[0].code and 0xff]
                val mixed = cipherKey xor seed
                // Each key is a byte of cipherKey xor seed minus the table shift, wrapped into
                // 0..255. For example, a low byte of 16 with shift 48 gives 16 - 48 + 256 = 224.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    // Even and odd positions use separate keys. After each character, its key is
                    // rotated right by 3 bits within a byte and mixed with the decoded character,
                    // so each step depends on the text before it.
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                    }
                    else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                DECRYPTED[slot] = String(chars).intern()
            }
            return DECRYPTED[slot]!!
        }
    }
}

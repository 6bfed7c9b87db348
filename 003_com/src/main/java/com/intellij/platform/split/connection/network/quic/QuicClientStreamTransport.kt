/*
 * Runs one client-side QUIC connection to a single peer over a shared datagram socket, using the
 * native quiche library, and carries byte messages both ways. The constructor subscribes to the
 * peer's datagrams, which are queued with a wakeup signal. It then creates the native connection
 * and starts a dedicated worker thread. Each round, that thread waits on wakeupQueue for at most
 * the connection's timer, then feeds queued datagrams to quiche and moves the state from
 * connecting to busy. It then drains readable streams into receivedQueue, writes toSendQueue onto
 * stream 4 and flushes outgoing packets to the socket. The connected property is shared between
 * the worker, the lifetime's termination handler and callers. The loop runs while that property is
 * active and frees the native connection on every exit.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.quic.QuicheCommon.assertQuicheError
import com.intellij.platform.split.connection.network.quic.QuicheCommon.getQuicheErrorName
import com.intellij.platform.split.connection.network.quic.QuicheCommon.isQuicheErrDone
import com.intellij.platform.split.connection.network.quic.QuicheCommon.toBoolean
import com.intellij.platform.split.connection.network.quic.QuicheCommon.toByte
import com.intellij.platform.split.connection.network.quic.QuicheCommon.toNativeSize
import com.intellij.platform.split.connection.property.BusyMarker
import com.intellij.platform.split.connection.property.CancelMarker
import com.intellij.platform.split.connection.property.ConnectingState
import com.intellij.platform.split.connection.property.ConnectionError
import com.intellij.platform.split.connection.property.ThreadSafeProperty
import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.string.printToString
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.random.Random

/**
 * Construction has side effects: it subscribes to the socket, creates the native connection and
 * starts the worker thread, all bound to lifetime.
 */
class QuicClientStreamTransport(
  private val lifetime: Lifetime,
  private val localSocket: IDatagramSocketWrapper,
  private val peer: InetSocketAddress,
  private val hostName: String,
  private val idleTimeout: Duration,
) : QuicStreamTransport() {
  /**
   * Prefix for every log line, ending with the peer address.
   */
  override val name: String = "${decryptString(-1148617528, -1148637091, 118574308488648L.toInt())}$peer"

  /**
   * Written by the worker (busy, cancel, error) and by the termination handler; the worker
   * rechecks it before and after every wait.
   */
  private val myConnectionState = ThreadSafeProperty()
  override val connected: ThreadSafeProperty
    get() = myConnectionState
  /**
   * Hand-off from the socket's callback thread to the worker; only the peer-specific subscription
   * adds here, so the address in each pair is always peer.
   */
  private val socketReceivedDatagrams = LinkedBlockingQueue<Pair<InetSocketAddress, ByteArray>>()
  /**
   * One array per quiche_conn_stream_recv call, so boundaries follow the reads, not the sender's
   * writes.
   */
  override val receivedQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  /**
   * The worker takes from the head; blocked or partly sent messages go back to the head, so order
   * is kept.
   */
  override val toSendQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()
  /**
   * Any element cuts the worker's timed wait short; the value is ignored and one element is taken
   * per round, so extra wakeups only cause extra rounds.
   */
  override val wakeupQueue: BlockingDeque<Boolean> = LinkedBlockingDeque()
  /**
   * Assigned once in init; after that only the worker thread uses it and frees it.
   */
  private val connection: PointerByReference
  /**
   * The socket must already be bound, otherwise the !! throws during construction.
   */
  private val localSockAddress = localSocket.localAddress!!.quicheSockAddr
  private val peerSockAddr = peer.quicheSockAddr

  init {
    val key = 118574308488648L

    // Logs every state transition; previous may be absent on the first notification.
    myConnectionState.adviseWithPrev(lifetime) { previous, current ->
      logger.info(describeStateChange(previous.asNullable, current))
    }

    // Runs on the socket's thread and makes no quiche calls itself; it only queues the bytes and
    // wakes the worker.
    localSocket.adviseOnSpecificAddressPackets(lifetime, peer) { datagramBytes ->
      val lambdaKey = 19962158671236L
      if (logger.isTraceEnabled) logger.trace("$name${decryptString(-849318729, -849331869, lambdaKey.toInt())}${peer.printToString()}${decryptString(-849318730, 849327832, lambdaKey.toInt())}${datagramBytes.size}")
      socketReceivedDatagrams.add(peer to datagramBytes)
      wakeupQueue.add(true)
    }

    // Datagrams from any other address are only traced and never reach quiche.
    localSocket.adviseOnRemainingPackets(lifetime) { address, datagramBytes ->
      val lambdaKey = 70379727504642L
      if (logger.isTraceEnabled) logger.trace("$name${decryptString(-1901573059, -1901589340, lambdaKey.toInt())}${address.printToString()}${decryptString(-1901573072, 1901565534, lambdaKey.toInt())}${datagramBytes.size}")
    }

    // A pre-seeded wakeup makes the first round start at once, so the handshake's first packets
    // are sent without waiting out a timeout.
    wakeupQueue.add(true)
    // The subscriptions above are already in place, so datagrams that arrive before the thread
    // starts sit in socketReceivedDatagrams.
    connection = quicConnection()

    if(logger.isTraceEnabled) logger.trace("$name${decryptString(-1148617525, 1148629771, key.toInt())}")

    // As a daemon thread, the worker does not keep the JVM alive.
    val quicThread = thread(
      name = "${decryptString(-1148617526, 1148620125, key.toInt())}$peer",
      isDaemon = true,
      priority = Thread.MAX_PRIORITY,
    ) { 
      quicThread()
    }

    // The worker notices the dead lifetime only after its wait returns, so the join can take up to
    // one timeout interval; CancelMarker is set only after the join.
    lifetime.onTermination {
      val lambdaKey = 87749451377919L
      if(logger.isTraceEnabled) logger.trace("$name${decryptString(-1025448511, 1025444483, lambdaKey.toInt())}")
      ThreadUtil.gracefullyJoinThread(quicThread)

      myConnectionState.update(CancelMarker)
    }
  }

  /**
   * Builds the native client connection from a random source connection ID, a config with the idle
   * timeout and two application protocols, the host name, and both socket addresses.
   */
  private fun quicConnection(): PointerByReference {
    val key = 6618147171811L
    // Sixteen bytes stays within QUIC's 20-byte limit for connection IDs.
    val scid = Random.nextBytes(16)

    val config = QuicheConfig().apply {
      setCommonSensibleOptions(idleTimeout)
      setSupportedProtocols(arrayOf(decryptString(-397433618, -397426886, key.toInt()), decryptString(-397433617, -397425675, key.toInt())))
    }

    return Quiche.library.quiche_connect(
      hostName,
      scid,
      NativeSize(scid.size.toLong()),
      localSockAddress.quicheSockAddr,
      localSockAddress.nativeSize,
      peerSockAddr.quicheSockAddr,
      peerSockAddr.nativeSize,
      config.pointer
    )
  }

  /**
   * All quiche calls on the connection happen here. The loop, interruption and any other throwable
   * are the three exit paths, and each one frees the connection and clears infoMemory; only the
   * throwable path also publishes ConnectionError.
   */
  private fun quicThread() {
    val key = 13258125687607L
    // Scratch space for quiche_send_info; what quiche_conn_send writes there is not read
    // afterwards.
    val infoMemory = Memory(512)

    try {
      // 65536 bytes covers the largest UDP payload. The same buffer serves stream reads and packet
      // writes; those uses do not overlap, because each round reads streams before it starts
      // sending.
      val body = ByteBuffer.allocate(65536)
      // One-byte out-parameter through which quiche reports the stream's fin flag.
      val fevBuffer = ByteBuffer.allocate(1)

      logger.info("$name${decryptString(-438357447, -438337784, key.toInt())}")

      while (ThreadSafeProperty.isActive(myConnectionState)) {
        if (logger.isTraceEnabled) logger.trace("$name${decryptString(-438357442, 438341682, key.toInt())}${Quiche.library.quiche_conn_timeout_as_millis(connection)}${decryptString(-438357441, 438359269, key.toInt())}")

        @Suppress("LocalVariableName")
        val QUICHE_CONN_TIMEOUT_AS_NANOS = Quiche.library.quiche_conn_timeout_as_nanos(connection)
        // With no timer armed, quiche's unsigned maximum read as a signed long is negative, so the
        // wait falls back to one second; an armed 250 ms timer gives 250_000_000 ns.
        val timeout = if (QUICHE_CONN_TIMEOUT_AS_NANOS >= 0) QUICHE_CONN_TIMEOUT_AS_NANOS else 1_000_000_000L

        // A timeout and a wakeup are handled the same way, since the result of poll is ignored.
        wakeupQueue.poll(timeout, TimeUnit.NANOSECONDS)

        // Checked again after the wait, since the lifetime or state may have changed while
        // blocked.
        if (lifetime.isNotAlive || !ThreadSafeProperty.isActive(myConnectionState)) {
          logger.info("$name${decryptString(-438357444, 438365231, key.toInt())}${myConnectionState.value}${decryptString(-438357443, -438337797, key.toInt())}${lifetime.isAlive}")
          break
        }

        // All pending datagrams are fed in before timers and sends, so replies to them go out in
        // this same round.
        var datagram = socketReceivedDatagrams.poll()

        while (datagram != null) {
          val (from, datagramBytes) = datagram

          if (logger.isTraceEnabled) logger.trace("$name${decryptString(-438357470, 438338952, key.toInt())}${from.printToString()}${decryptString(-438357469, -438353920, key.toInt())}${datagramBytes.size.toNativeSize()}")

          // Source and destination are always peer and the local address, which matches what the
          // subscription queues.
          val recvInfo = quiche_recv_info(peerSockAddr.quicheSockAddr, peerSockAddr.size(), localSockAddress.quicheSockAddr, localSockAddress.size())
          val received = Quiche.library.quiche_conn_recv(connection, ByteBuffer.wrap(datagramBytes), datagramBytes.size.toNativeSize(), recvInfo).toLong()
          // A failing result goes to assertQuicheError; a throwable from there ends the loop
          // through the catch below, which records the error and frees the connection.
          assertQuicheError(decryptString(-438357472, 438348771, key.toInt()), received)

          datagram = socketReceivedDatagrams.poll()
        }

        // Called every round, whether the wait timed out or was cut short.
        Quiche.library.quiche_conn_on_timeout(connection)

        // Only the connecting-to-busy transition happens here, after the round's datagrams have
        // been fed in.
        if (myConnectionState.value == ConnectingState) {
          val isClientEstablished = Quiche.library.quiche_conn_is_established(connection).toBoolean()

          if (logger.isTraceEnabled) logger.trace("$name${decryptString(-438357471, 438367894, key.toInt())}$isClientEstablished")

          if (isClientEstablished) {
            myConnectionState.set(BusyMarker)
          }
        }

        // A closed connection ends the thread: normally when it was established, with an error while still connecting
        if (Quiche.library.quiche_conn_is_closed(connection).toBoolean()) {
          // In any other state nothing changes here, and the loop condition decides whether to
          // continue.
          when (myConnectionState.value) {
            BusyMarker -> {
              myConnectionState.set(CancelMarker)
              break
            }
            ConnectingState -> {
              // A connection that closes before the handshake finished is reported as a timeout.
              val cause = QuicTimeoutException(decryptString(-438357466, -438362787, key.toInt()))
              myConnectionState.set(ConnectionError(cause))
              break
            }
            else -> {}
          }
        }

        // Streams are read only once connected, so nothing reaches receivedQueue during the
        // handshake.
        if (ThreadSafeProperty.isConnected(myConnectionState)) {
          // The iterator must be released with quiche_stream_iter_free, which the finally block
          // below does even when assertQuicheError throws.
          val readable = Quiche.library.quiche_conn_readable(connection)

          try {
            while (true) {
              val stream = LongByReference()

              if (Quiche.library.quiche_stream_iter_next(readable, stream).toBoolean()) {
                // Each call reads at most body.capacity() bytes; anything beyond that stays in
                // quiche for a later call.
                val recv = Quiche.library.quiche_conn_stream_recv(connection, stream.value, body, body.capacity().toNativeSize(), fevBuffer).toLong()
                assertQuicheError(decryptString(-438357465, -438364857, key.toInt()), recv)

                if (logger.isTraceEnabled) logger.trace("$name${decryptString(-438357468, 438347921, key.toInt())}${stream.value} $recv${decryptString(-438357467, 438341080, key.toInt())}")

                // The backing array is reused, so only the first recv bytes are copied: recv of
                // 1200 gives a 1200-byte array.
                receivedQueue.add(body.array().copyOf(recv.toInt()))

                val finish = fevBuffer[0].toBoolean()

                // A fin from the peer closes the whole connection, not just that stream.
                if (finish) {
                  logger.info("$name${decryptString(-438357462, -438341623, key.toInt())}")

                  // Application close with error code 0 and no reason. The send section later in
                  // this round still runs, so the close packet is flushed before the loop
                  // condition sees CancelMarker.
                  val closeResult = Quiche.library.quiche_conn_close(
                    connection,
                    true.toByte(),
                    0,
                    Pointer.NULL,
                    0.toNativeSize()
                  )

                  // A failed close is only logged; the state becomes CancelMarker regardless.
                  if (closeResult < 0) {
                    logger.warn("${decryptString(-438357461, -438342095, key.toInt())}${getQuicheErrorName(closeResult)}")
                  }

                  myConnectionState.set(CancelMarker)
                  break
                }
              } else {
                break
              }
            }
          } finally {
            Quiche.library.quiche_stream_iter_free(readable)
          }
        }

        val isEstablished = Quiche.library.quiche_conn_is_established(connection).toBoolean()
        val isInEarlyData = Quiche.library.quiche_conn_is_in_early_data(connection).toBoolean()

        if (logger.isTraceEnabled) logger.trace("$name${decryptString(-438357464, 438348214, key.toInt())}$isEstablished${decryptString(-438357463, 438361235, key.toInt())}$isInEarlyData")

        // Application data may go out once established or while in early data; otherwise
        // toSendQueue keeps its messages.
        if (isEstablished || isInEarlyData) {
          while (true) {
            val bytes = toSendQueue.poll() ?: break

            val length = bytes.size.toNativeSize()

            // Everything goes to stream ID 4, a client-initiated bidirectional stream, with fin
            // false so the stream stays open.
            val sent = Quiche.library.quiche_conn_stream_send(
              connection,
              4L,
              bytes,
              length,
              false.toByte()
            ).toLong()

            // Nothing could be written now: put the message back and retry on the next round
            if (sent.isQuicheErrDone) {
              if (logger.isTraceEnabled) logger.trace("${decryptString(-438357458, -438366391, key.toInt())}${bytes.size}")
              addToSendQueue(bytes)
              break
            }

            // Any failure other than Done is passed to assertQuicheError.
            assertQuicheError(decryptString(-438357457, 438368194, key.toInt()), sent)

            // Over-reporting is treated as an I/O error. A partial write puts the tail back at the
            // head: for a 10,000-byte message with 6,000 sent, the remaining 4,000 bytes are
            // retried next.
            if (sent > length.toLong()) throw IOException("${decryptString(-438357460, -438353721, key.toInt())}$sent${decryptString(-438357459, 438347407, key.toInt())}${bytes.size}")
            if (sent < length.toLong()) {
              if (logger.isTraceEnabled) logger.trace("$name${decryptString(-438357486, 438362933, key.toInt())}$sent${decryptString(-438357485, 438368301, key.toInt())}${bytes.size}")
              addToSendQueue(bytes.copyOfRange(sent.toInt(), bytes.size))
              // With nothing written, the loop stops rather than spinning on the same full message
              // just put back.
              if (sent == 0L) break
            }
          }
        }

        // Drains every packet quiche has ready; Done ends the drain.
        while (true) {
          // Resets the position so quiche writes from the start of the buffer.
          body.rewind()

          if (logger.isTraceEnabled) logger.trace("$name${decryptString(-438357488, -438348034, key.toInt())}${body.capacity()}${decryptString(-438357487, -438347768, key.toInt())}${body.printToString()}")

          val result = Quiche.library.quiche_conn_send(connection, body, body.capacity().toNativeSize(), quiche_send_info(infoMemory)).toLong()

          if (logger.isTraceEnabled) logger.trace("$name${decryptString(-438357482, 438367379, key.toInt())}$result${decryptString(-438357481, 438340331, key.toInt())}")

          if (result.isQuicheErrDone) {
            break
          }

          assertQuicheError(decryptString(-438357484, -438362527, key.toInt()), result)

          if (logger.isTraceEnabled) logger.trace("$name${decryptString(-438357483, -438362885, key.toInt())}$result${decryptString(-438357478, 438355768, key.toInt())}")

          try {
            if (logger.isTraceEnabled) logger.trace("$name${decryptString(-438357477, -438350301, key.toInt())}$result${decryptString(-438357480, 438337718, key.toInt())}${localSocket.localAddress.printToString()}${decryptString(-438357479, -438341915, key.toInt())}${peer.printToString()}")

            // Only the first result bytes form the packet; the rest of the array is stale.
            val sendBuffer = body.array().copyOf(result.toInt())

            localSocket.send(sendBuffer, peer)
          }
          catch (e: IOException) {
            logger.warn("$name${decryptString(-438357476, 438362195, key.toInt())}${e.message}", e)
          }
        }
      }
    }
    catch (_: InterruptedException) {
      try {
        logger.info("$name${decryptString(-438357502, -438359228, key.toInt())}")
      }
      finally {
        Quiche.library.quiche_conn_free(connection)
        infoMemory.clear()
        logger.info("$name${decryptString(-438357501, -438355921, key.toInt())}")
      }
      return
    }
    catch (e: Throwable) {
      try {
        logger.warn("$name${decryptString(-438357504, -438360558, key.toInt())}${e.message}", e)
        myConnectionState.set(ConnectionError(e))
      }
      finally {
        Quiche.library.quiche_conn_free(connection)
        infoMemory.clear()
        logger.info("$name${decryptString(-438357501, -438355921, key.toInt())}")
      }
      return
    }

    // Normal exit after the loop condition or an explicit break.
    Quiche.library.quiche_conn_free(connection)
    infoMemory.clear()
    logger.info("$name${decryptString(-438357475, 438344763, key.toInt())}")
  }

  /**
   * The extra wakeup makes the worker's next wait return at once, so re-queued bytes are retried
   * without waiting out the timer.
   */
  private fun addToSendQueue(arr: ByteArray) {
    toSendQueue.addFirst(arr)
    wakeupQueue.add(true)
  }

  companion object {
    // Encrypted string table and the lazily filled cache of decoded entries
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(60)
      var count = 0
      var blob = ""
      var chunkLength = 8
      var seed = 116
      var position = -1
      var secondBlob = false

      // Each pass takes chunkLength characters and XORs each with seed XOR a mask cycling through
      // seven values. The character after a chunk gives the next chunk's length. When the first
      // blob runs out, a second pass starts with a new length and seed.
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()

        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 83
            1 -> 3
            2 -> 88
            3 -> 25
            4 -> 64
            5 -> 73
            else -> 54
          }
          chars[j] = (chars[j].code xor (seed xor mask)).toChar()
          j++
        } while (j < chars.size)

        strings[count++] = String(chars).intern()

        position += chunkLength
        if (position < blob.length) {
          chunkLength = blob[position].code
        }
        else if (!secondBlob) {
          blob = ""
          chunkLength = 33
          seed = 38
          position = -1
          secondBlob = true
        }
        else {
          break
        }
      }

      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(60)
    }

    /**
     * Maps the arguments to a slot in the low 16 bits and decodes that slot only on first use,
     * returning the cached interned string afterwards.
     */
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0x905) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first stored character's low byte selects a per-string offset from this table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 7
          1 -> 8
          2 -> 107
          3 -> 28
          4 -> 128
          5 -> 159
          6 -> 243
          7 -> 223
          8 -> 124
          9 -> 59
          10 -> 70
          11 -> 225
          12 -> 175
          13 -> 218
          14 -> 58
          15 -> 245
          16 -> 11
          17 -> 80
          18 -> 74
          19 -> 44
          20 -> 213
          21 -> 139
          22 -> 45
          23 -> 226
          24 -> 66
          25 -> 160
          26 -> 196
          27 -> 78
          28 -> 99
          29 -> 4
          30 -> 237
          31 -> 228
          32 -> 203
          33 -> 52
          34 -> 12
          35 -> 147
          36 -> 35
          37 -> 239
          38 -> 174
          39 -> 75
          40 -> 68
          41 -> 122
          42 -> 60
          43 -> 183
          44 -> 100
          45 -> 13
          46 -> 208
          47 -> 146
          48 -> 85
          49 -> 41
          50 -> 26
          51 -> 97
          52 -> 185
          53 -> 163
          54 -> 180
          55 -> 242
          56 -> 9
          57 -> 250
          58 -> 92
          59 -> 32
          60 -> 216
          61 -> 154
          62 -> 77
          63 -> 39
          64 -> 83
          65 -> 214
          66 -> 141
          67 -> 155
          68 -> 231
          69 -> 138
          70 -> 103
          71 -> 184
          72 -> 209
          73 -> 164
          74 -> 125
          75 -> 241
          76 -> 56
          77 -> 72
          78 -> 127
          79 -> 202
          80 -> 206
          81 -> 86
          82 -> 156
          83 -> 84
          84 -> 212
          85 -> 188
          86 -> 140
          87 -> 46
          88 -> 169
          89 -> 98
          90 -> 34
          91 -> 132
          92 -> 199
          93 -> 219
          94 -> 89
          95 -> 102
          96 -> 204
          97 -> 126
          98 -> 133
          99 -> 181
          100 -> 18
          101 -> 50
          102 -> 76
          103 -> 22
          104 -> 105
          105 -> 193
          106 -> 158
          107 -> 130
          108 -> 117
          109 -> 229
          110 -> 201
          111 -> 88
          112 -> 67
          113 -> 129
          114 -> 3
          115 -> 134
          116 -> 179
          117 -> 173
          118 -> 153
          119 -> 187
          120 -> 232
          121 -> 24
          122 -> 25
          123 -> 20
          124 -> 65
          125 -> 144
          126 -> 247
          127 -> 64
          128 -> 224
          129 -> 106
          130 -> 81
          131 -> 112
          132 -> 162
          133 -> 111
          134 -> 252
          135 -> 49
          136 -> 47
          137 -> 161
          138 -> 190
          139 -> 94
          140 -> 115
          141 -> 217
          142 -> 197
          143 -> 167
          144 -> 14
          145 -> 157
          146 -> 109
          147 -> 0
          148 -> 38
          149 -> 165
          150 -> 215
          151 -> 104
          152 -> 119
          153 -> 95
          154 -> 27
          155 -> 33
          156 -> 131
          157 -> 51
          158 -> 234
          159 -> 2
          160 -> 87
          161 -> 110
          162 -> 48
          163 -> 79
          164 -> 194
          165 -> 114
          166 -> 195
          167 -> 69
          168 -> 37
          169 -> 40
          170 -> 210
          171 -> 145
          172 -> 121
          173 -> 57
          174 -> 82
          175 -> 15
          176 -> 246
          177 -> 21
          178 -> 171
          179 -> 151
          180 -> 54
          181 -> 200
          182 -> 10
          183 -> 236
          184 -> 207
          185 -> 142
          186 -> 186
          187 -> 90
          188 -> 16
          189 -> 43
          190 -> 135
          191 -> 137
          192 -> 143
          193 -> 244
          194 -> 191
          195 -> 240
          196 -> 192
          197 -> 222
          198 -> 182
          199 -> 166
          200 -> 220
          201 -> 189
          202 -> 198
          203 -> 123
          204 -> 211
          205 -> 91
          206 -> 150
          207 -> 96
          208 -> 62
          209 -> 178
          210 -> 29
          211 -> 255
          212 -> 152
          213 -> 248
          214 -> 23
          215 -> 233
          216 -> 30
          217 -> 253
          218 -> 61
          219 -> 19
          220 -> 170
          221 -> 42
          222 -> 73
          223 -> 31
          224 -> 251
          225 -> 136
          226 -> 17
          227 -> 6
          228 -> 63
          229 -> 1
          230 -> 113
          231 -> 176
          232 -> 221
          233 -> 205
          234 -> 118
          235 -> 172
          236 -> 53
          237 -> 230
          238 -> 254
          239 -> 149
          240 -> 5
          241 -> 101
          242 -> 120
          243 -> 177
          244 -> 148
          245 -> 168
          246 -> 238
          247 -> 249
          248 -> 108
          249 -> 36
          250 -> 71
          251 -> 93
          252 -> 227
          253 -> 116
          254 -> 235
          else -> 55
        }

        // Two running keys come from the low and second bytes of seed XOR key, each minus the
        // offset and wrapped into 0..255; for example, a low byte of 16 with offset 20 gives 252.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }

        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Each key is rotated right by 3 within eight bits and XORed with the decoded
            // character, so each position depends on all earlier same-parity characters.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }

        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

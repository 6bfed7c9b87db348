/*
 * Wraps an already opened socket channel as a Connection, exposing it directly as the byte channel
 * and publishing its progress through the connected property. The constructor checks that the
 * socket is open, logs every state change and starts runConnection on the IO dispatcher, tied to
 * the given lifetime. closeOnCancel is the handler passed for termination: it cancels that job and
 * closes the socket. runConnection waits for the connect to finish, sets BusyMarker, polls until
 * the socket stops reporting itself connected, then sets CancelMarker, and turns failures into a
 * ConnectionError. Its log and error texts come from a string table in the companion object,
 * decoded on first use and cached per slot.
 */
package com.intellij.platform.split.connection.api

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.platform.split.connection.property.BusyMarker
import com.intellij.platform.split.connection.property.CancelMarker
import com.intellij.platform.split.connection.property.ConnectionError
import com.intellij.platform.split.connection.property.ConnectionState
import com.intellij.platform.split.connection.property.ThreadSafeProperty
import com.intellij.platform.split.connection.transport.config.ConnectionTimeouts
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseWithPrev
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible

/**
 * Handles TCP socket loop.
 *
 * Connection is considered to be active until the socket is closed.
 *
 * [connected]:
 * - `BusyMarker` is set once the socket is connected and is kept until the socket gets disconnected.
 * - `CancelMarker` is set when the connection loop ends.
 * - `ConnectionError` is set when something went wrong (e.g. socket closed before connecting or some exception was thrown).
 *
 * Resource disposal:
 * - the socket is closed when [lifetime] terminates.
 */
class SocketConnection(
  lifetime: Lifetime,
  suffix: String,
  private val socket: SocketChannel,
) : Connection {
  /**
   * The decoded table entry comes first and the suffix is appended to it; every log line in this
   * class starts with this name.
   */
  override val name: String = "${decodeString(-746705790 - -29157, -746705790 - -(-18573).toChar().code, INIT_STRING_KEY.toInt())}$suffix"
  /**
   * Only runConnection writes to this property; the listener registered in init reads from it.
   */
  override val connected: ThreadSafeProperty = ThreadSafeProperty()

  /**
   * Reads and writes go straight to the socket, so once closeOnCancel closes it, pending channel
   * operations end as well.
   */
  override val byteChannel: ByteChannel = socket

  init {
    // Fails with IllegalArgumentException before any listener or job is set up, so a closed socket
    // never starts the loop.
    require(socket.isOpen) {
      "$name${decodeString(-746705790 - -29150, 746705790 - (-26616).toChar().code, INIT_STRING_KEY.toInt())}${javaClass.simpleName}${decodeString(-746705790 - -29151, 746705790 - (-30131).toChar().code, INIT_STRING_KEY.toInt())}"
    }

    // The listener lives as long as lifetime does. The previous value is absent on the first
    // notification, so it is converted to a nullable before describeChange gets it.
    connected.adviseWithPrev(lifetime) { maybeOldValue, newValue ->
      LoggerFactory.logger().info(describeChange(maybeOldValue.asNullable, newValue))
    }

    // runConnection runs on Dispatchers.IO under this lifetime; closeOnCancel is the handler for
    // termination, and the connect timeout from ConnectionTimeouts is passed along with it.
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decodeString(-746705790 - -29152, 746705790 - (-29590).toChar().code, INIT_STRING_KEY.toInt()),
      ConnectionTimeouts.connectTimeout.value,
      ::closeOnCancel,
      context = Dispatchers.IO,
      block = { runConnection() }
    )
  }

  /**
   * Cancels the job first so the delay loops in runConnection stop, then closes the socket.
   * Cancellation exceptions from close are rethrown; any other failure is logged as a warning and
   * swallowed so the handler still returns.
   */
  private fun closeOnCancel(job: Job) {
    job.cancel()

    // If the socket is already closed, it is left alone.
    if (socket.isOpen) {
      val logger = LoggerFactory.logger()
      try {
        socket.close()
      }
      catch (e: ProcessCanceledException) {
        throw e
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Throwable) {
        logger.warn(null, e)
      }
    }
  }

  /**
   * Runs three phases: finish the connect, wait until connected, then poll while connected. Each
   * exit sets a final state: ConnectionError on failure, CancelMarker when the loop ends or is
   * cancelled during polling.
   */
  private suspend fun runConnection() {
    @Suppress("LocalVariableName") val LOG = LoggerFactory.logger()
    // The socket is checked for connection every 10 ms, and for disconnection every 50 ms once
    // connected, so a dropped socket is noticed about 50 ms later at most.
    val connectCheck = 10.milliseconds
    val timeoutCheck = 50.milliseconds

    try {
      LOG.debug { "$name${decodeString(210236280 + 8272, -210236280 + -(-32213).toChar().code, LOOP_STRING_KEY.toInt())}" }

      try {
        LOG.trace { "$name${decodeString(210236280 + 8271, -210236280 - 6909, LOOP_STRING_KEY.toInt())}" }
        // runInterruptible lets cancelling the coroutine interrupt a blocking finishConnect. On a
        // non-blocking channel, finishConnect may return before the connect is done, which is why
        // the polling loop below follows.
        runInterruptible {
          socket.finishConnect()
        }
      }
      catch (e: Throwable) {
        // Any failure of finishConnect ends the loop here with an error state, and BusyMarker is
        // never set.
        LoggerFactory.logger().warn("$name${decodeString(210236280 + 8270, 210236280 + 5879, LOOP_STRING_KEY.toInt())}", e)
        connected.setError(ConnectionError(e))
        return
      }

      LOG.trace { "$name${decodeString(210236280 + 8269, 210236280 + 10285, LOOP_STRING_KEY.toInt())}" }

      // Ends either when the connect completes or when the socket is closed, for example by
      // closeOnCancel.
      while (!socket.isConnected && socket.isOpen) {
        delay(connectCheck)
      }
      // A socket closed before it connected is reported as an IOException wrapped in
      // ConnectionError.
      if (!socket.isOpen) {
        LOG.trace { "$name${decodeString(210236280 + 8268, 210236280 + 5816, LOOP_STRING_KEY.toInt())}" }
        connected.setError(ConnectionError(IOException(decodeString(210236280 + 8267, -210236280 - 12446, LOOP_STRING_KEY.toInt()))))
        return
      }

      LOG.debug { "$name${decodeString(210236280 + 8266, 210236280 + 30837, LOOP_STRING_KEY.toInt())}" }
      // BusyMarker is set only after isConnected has been seen true.
      connected.set(BusyMarker)
      LOG.debug { "$name${decodeString(210236280 + 8265, -210236280 - 9813, LOOP_STRING_KEY.toInt())}" }

      try {
        // Keeps the coroutine alive while the socket is connected; cancellation surfaces as an
        // exception from delay.
        while (socket.isConnected) {
          delay(timeoutCheck)
        }
      }
      catch (e: Throwable) {
        // Marks the connection ended before rethrowing, so observers see CancelMarker even when
        // the loop is cancelled.
        LOG.debug { "$name${decodeString(210236280 + 8295, -210236280 - 5679, LOOP_STRING_KEY.toInt())}" }
        connected.set(CancelMarker)
        throw e
      }

      LOG.debug { "$name${decodeString(210236280 + 8264, 210236280 + 29507, LOOP_STRING_KEY.toInt())}" }
      // Normal end of the loop: the socket no longer reports itself connected.
      connected.set(CancelMarker)
      LOG.debug { "$name${decodeString(210236280 + 8294, 210236280 + 23137, LOOP_STRING_KEY.toInt())}" }
    }
    catch (e: CancellationException) {
      // Rethrown so that cancellation reaches the launching job.
      LOG.debug { "$name${decodeString(210236280 + 8293, 210236280 + 22597, LOOP_STRING_KEY.toInt())}" }
      throw e
    }
    catch (e: Throwable) {
      // Any other failure after the connect phase is logged with its message and stored as the
      // connection error.
      LoggerFactory.logger().warn("$name${decodeString(210236280 + 8292, 210236280 + 17228, LOOP_STRING_KEY.toInt())}${e.message}", e)
      connected.setError(ConnectionError(e))
    }
  }

  /**
   * Holds the string table. Lookups made in init pass INIT_STRING_KEY, and those in runConnection
   * pass LOOP_STRING_KEY.
   */
  private companion object {
    private const val INIT_STRING_KEY = 40407799003671L
    private const val LOOP_STRING_KEY = 18051537303484L

    /**
     * encodedStrings is filled once in init; decodedStrings is a cache of the same size that stays
     * null per slot until that slot is first decoded.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val table = arrayOfNulls<String>(24)
      // count runs across both unpack calls, so the second call fills the slots after the first;
      // more than 24 chunks would overflow the table.
      var count = 0

      // Splits length-prefixed chunks out of the packed data and unmasks each of them with the given seed.
      fun unpack(data: String, firstLength: Int, seed: Int) {
        var position = 0
        var length = firstLength
        while (true) {
          val chars = data.substring(position, position + length).toCharArray()
          for (j in chars.indices) {
            // Each char is masked with seed xor tableKey(j), where j counts from the start of the
            // chunk, not of the data.
            chars[j] = (chars[j].code xor (seed xor tableKey(j))).toChar()
          }
          table[count++] = String(chars).intern()
          position += length
          if (position >= data.length) return
          length = data[position].code
          position++
        }
      }

      unpack("", 8, 46)
      unpack("", 7, 8)
      encodedStrings = table
      decodedStrings = arrayOfNulls(24)
    }

    /**
     * Repeats every seven positions, so positions 0 and 7 use the same value.
     */
    private fun tableKey(position: Int): Int = when (position % 7) {
      0 -> 5
      1 -> 8
      2 -> 122
      3 -> 50
      4 -> 119
      5 -> 34
      else -> 30
    }

    // Decodes an entry of the string table on first use and caches the result.
    private fun decodeString(index: Int, salt: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor the constant, and it must fall within the
      // 24 table entries.
      val slot = (index xor key xor 0xffffe473.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first stored char selects a shift through substitution, and both
        // running keys subtract this shift.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = salt xor key
        // evenKey starts from the low byte of salt xor key, and oddKey from the second byte, each
        // wrapped back into 0..255. For example, a low byte of 10 with a shift of 20 gives -10,
        // which becomes 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each char, the key is rotated
        // right by three bits within a byte and mixed with the char just produced, so the chars
        // must be processed in order.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      // Later calls for the same slot return the cached string without decoding it again.
      return decodedStrings[slot]!!
    }

    /**
     * A fixed lookup for a byte value: inputs 0 to 254 are listed, and 255 falls through to the
     * else branch.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 185
      1 -> 3
      2 -> 147
      3 -> 84
      4 -> 183
      5 -> 149
      6 -> 44
      7 -> 63
      8 -> 231
      9 -> 87
      10 -> 117
      11 -> 97
      12 -> 139
      13 -> 150
      14 -> 13
      15 -> 222
      16 -> 146
      17 -> 88
      18 -> 73
      19 -> 234
      20 -> 189
      21 -> 19
      22 -> 86
      23 -> 5
      24 -> 129
      25 -> 71
      26 -> 134
      27 -> 81
      28 -> 144
      29 -> 228
      30 -> 229
      31 -> 15
      32 -> 1
      33 -> 103
      34 -> 188
      35 -> 227
      36 -> 225
      37 -> 205
      38 -> 219
      39 -> 96
      40 -> 236
      41 -> 170
      42 -> 6
      43 -> 11
      44 -> 108
      45 -> 93
      46 -> 214
      47 -> 204
      48 -> 127
      49 -> 120
      50 -> 40
      51 -> 175
      52 -> 181
      53 -> 59
      54 -> 47
      55 -> 14
      56 -> 166
      57 -> 224
      58 -> 57
      59 -> 60
      60 -> 72
      61 -> 118
      62 -> 191
      63 -> 46
      64 -> 7
      65 -> 29
      66 -> 203
      67 -> 109
      68 -> 18
      69 -> 69
      70 -> 100
      71 -> 239
      72 -> 116
      73 -> 243
      74 -> 43
      75 -> 105
      76 -> 39
      77 -> 99
      78 -> 122
      79 -> 123
      80 -> 158
      81 -> 193
      82 -> 26
      83 -> 221
      84 -> 240
      85 -> 65
      86 -> 77
      87 -> 211
      88 -> 25
      89 -> 251
      90 -> 92
      91 -> 12
      92 -> 58
      93 -> 179
      94 -> 125
      95 -> 210
      96 -> 167
      97 -> 154
      98 -> 155
      99 -> 180
      100 -> 184
      101 -> 136
      102 -> 8
      103 -> 85
      104 -> 212
      105 -> 102
      106 -> 45
      107 -> 177
      108 -> 130
      109 -> 161
      110 -> 218
      111 -> 186
      112 -> 145
      113 -> 199
      114 -> 113
      115 -> 91
      116 -> 128
      117 -> 0
      118 -> 111
      119 -> 56
      120 -> 142
      121 -> 106
      122 -> 252
      123 -> 21
      124 -> 68
      125 -> 248
      126 -> 169
      127 -> 250
      128 -> 196
      129 -> 137
      130 -> 4
      131 -> 33
      132 -> 215
      133 -> 233
      134 -> 51
      135 -> 174
      136 -> 17
      137 -> 138
      138 -> 53
      139 -> 74
      140 -> 48
      141 -> 148
      142 -> 235
      143 -> 70
      144 -> 165
      145 -> 220
      146 -> 198
      147 -> 10
      148 -> 16
      149 -> 173
      150 -> 194
      151 -> 195
      152 -> 42
      153 -> 32
      154 -> 249
      155 -> 115
      156 -> 90
      157 -> 253
      158 -> 52
      159 -> 160
      160 -> 244
      161 -> 162
      162 -> 237
      163 -> 247
      164 -> 95
      165 -> 78
      166 -> 159
      167 -> 182
      168 -> 238
      169 -> 80
      170 -> 217
      171 -> 34
      172 -> 172
      173 -> 209
      174 -> 190
      175 -> 112
      176 -> 241
      177 -> 114
      178 -> 54
      179 -> 202
      180 -> 197
      181 -> 20
      182 -> 171
      183 -> 101
      184 -> 223
      185 -> 55
      186 -> 28
      187 -> 192
      188 -> 178
      189 -> 98
      190 -> 176
      191 -> 31
      192 -> 64
      193 -> 67
      194 -> 2
      195 -> 156
      196 -> 62
      197 -> 153
      198 -> 255
      199 -> 213
      200 -> 143
      201 -> 121
      202 -> 27
      203 -> 76
      204 -> 22
      205 -> 126
      206 -> 246
      207 -> 38
      208 -> 201
      209 -> 208
      210 -> 49
      211 -> 200
      212 -> 75
      213 -> 124
      214 -> 35
      215 -> 24
      216 -> 79
      217 -> 104
      218 -> 164
      219 -> 30
      220 -> 135
      221 -> 41
      222 -> 110
      223 -> 119
      224 -> 133
      225 -> 152
      226 -> 50
      227 -> 23
      228 -> 82
      229 -> 141
      230 -> 242
      231 -> 226
      232 -> 157
      233 -> 187
      234 -> 37
      235 -> 254
      236 -> 230
      237 -> 107
      238 -> 151
      239 -> 83
      240 -> 168
      241 -> 89
      242 -> 66
      243 -> 207
      244 -> 9
      245 -> 216
      246 -> 163
      247 -> 61
      248 -> 245
      249 -> 94
      250 -> 131
      251 -> 140
      252 -> 206
      253 -> 36
      254 -> 232
      else -> 132
    }
  }
}

/*
 * Starts and keeps up a thin-client connection to a server URI through the shared
 * SplitConnectionService. start hands the URI to the service and writes a session fingerprint in
 * the background, while applyUserName stores the user name and then runs an endless connect loop.
 * Each attempt opens a telemetry span and collects connection info on the EDT until an exception
 * ends it; the exception's type decides whether the loop retries or stops. The companion fills a
 * string table once at class load, and sc decodes entries from it on demand, caching each result.
 */
package com.jetbrains.thinclient.session

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.intellij.platform.split.connection.service.SplitConnectionService
import com.intellij.platform.split.connection.service.errors.FatalConnectionException
import com.intellij.platform.split.connection.service.errors.RetryConnectionException
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.SessionInfoSource
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * A session for one server URI; the name parameter is kept but not read by any shown member.
 */
class ThinClientSession(
  private val name: String,
  private val serverUri: URI,
) : ConnectionResult {
  /**
   * Computed once per instance at construction, by the same sc lookup the other texts use.
   */
  override val label: String = sc(632281680 - 12570, -632281680 - -7065, 89331657053421L)

  /**
   * Returns without waiting for the fingerprint to be written, because that work is launched as a
   * separate coroutine.
   */
  override suspend fun start() {
    // The URI is set first so that later connection work uses this server.
    SplitConnectionService.getInstance().updateUri(serverUri)

    // Runs in the service's connection scope rather than the caller's, so its lifetime follows the
    // connection service and not this call.
    SplitConnectionService.getInstance().connectionScope().launch { writeFingerprint(serverUri) }
  }

  /**
   * Declared as Nothing: it ends only by throwing, either a fatal connection error or
   * cancellation.
   */
  suspend fun applyUserName(connectionInfoFlow: StateFlow<ConnectionInfo>, userName: String): Nothing {
    LocalUserSettings.setUserName(userName)
    // The nested scope makes the caller wait for any child coroutines started during the connect
    // loop.
    coroutineScope {
      connectWithTracing(connectionInfoFlow)
    }
  }

  private suspend fun connectWithTracing(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing {
    // Paired with the finally block below, so the connecting flag is cleared on every exit,
    // including cancellation and fatal errors.
    SplitConnectionService.getInstance().setConnecting(true)
    // Retryable failures and unexpected errors start a new attempt; fatal errors and cancellation end the loop
    try {
      while (true) {
        // Checks for cancellation before each attempt, so a cancelled job does not start another
        // span after a retryable error.
        coroutineContext.ensureActive()
        try {
          val tracer = TelemetryManager.getTracer(RDCT)
          val prefix = sc(973325820 - 29667, 973325820 - 41140, 17528734838724L)
          // Records an instant marker span, started and ended at once, that counts each attempt
          // separately from the long connecting span.
          tracer.spanBuilder(prefix + sc(973325820 - 29668, -973325820 - -19723, 17528734838724L)).startSpan().end()
          val connectingSpan = tracer.spanBuilder(prefix).startSpan()
          try {
            // Making the span current lets telemetry recorded inside updateOnEdt attach to this
            // attempt.
            connectingSpan.makeCurrent().use {
              updateOnEdt(connectionInfoFlow)
            }
          }
          catch (e: CancellationException) {
            // Cancellation is rethrown before the generic handler, so a cancelled attempt is not
            // marked as an error.
            throw e
          }
          catch (e: Throwable) {
            // Any other failure marks the span as failed and is then passed to the outer handlers,
            // which decide whether to retry.
            connectingSpan.setStatus(StatusCode.ERROR)
            throw e
          }
          finally {
            // Ends the span on every path, so each attempt produces exactly one closed span.
            connectingSpan.end()
          }
        }
        catch (e: FatalConnectionException) {
          logger.info(sc(973325820 - 29671, -973325820 - -30675, 17528734838724L) + e.message +
                      sc(973325820 - 29672, 973325820 - 31490, 17528734838724L))
          // A fatal error leaves the while loop and the method, and runs the finally block that
          // clears the connecting flag.
          throw e
        }
        catch (e: RetryConnectionException) {
          // A retryable error is logged and the loop continues at once with a new attempt; there
          // is no delay between attempts.
          logger.info(sc(973325820 - 29669, 973325820 - 28887, 17528734838724L) + e.message +
                      sc(973325820 - 29670, -973325820 - -43298, 17528734838724L))
        }
        catch (e: CancellationException) {
          logger.info(sc(973325820 - 29675, 973325820 - 24352, 17528734838724L))
          throw e
        }
        catch (e: Throwable) {
          // Unexpected errors are logged at error level but still lead to another attempt.
          logger.error(sc(973325820 - 29676, -973325820 - -22609, 17528734838724L), e)
        }
      }
    }
    finally {
      // Runs after the loop ends by any exception.
      SplitConnectionService.getInstance().setConnecting(false)
    }
  }

  /**
   * Collecting a StateFlow never finishes normally, so this returns only through an exception,
   * which is why its type is Nothing.
   */
  private suspend fun updateOnEdt(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing {
    withContext(Dispatchers.EDT) {
      // Each new ConnectionInfo value is logged on the EDT; StateFlow passes on only values that
      // differ from the previous one.
      connectionInfoFlow.collect { logger.info(it.toString()) }
    }
  }

  private fun writeFingerprint(currentGatewayLink: URI) {
    // Any failure while reading the configuration name is replaced by a fixed fallback text, so
    // fingerprint writing still goes ahead.
    val configurationName = runCatching { SessionInfoSource.configurationName() }
      .getOrElse { sc(-1226684130 - -24963, -1226684130 - -16522, 137892993341303L) }

    // The fingerprint combines the server URI given to start with the configuration name.
    val fingerprint = ClientFingerprint.from(currentGatewayLink, configurationName)
    FingerprintJsonManager().writeSessionFingerprint(fingerprint)
  }

  companion object Companion {
    /**
     * Holds the packed texts filled by the init block; sc reads from it by index.
     */
    private val encodedStrings = arrayOfNulls<String>(17)

    init {
      // The string table is packed as length-prefixed chunks, each masked with its part's key
      val next = unpackStrings("", 8, 102, 0)
      // The second part continues filling slots from the count returned by the first, so the two
      // parts share one index range.
      unpackStrings("", 9, 111, next)
    }

    /**
     * Declared after the init block, so it is still null while unpackStrings runs; unpackStrings
     * therefore must not touch this array or logger.
     */
    private val decodedStrings = arrayOfNulls<String>(17)

    /**
     * Initialised after the string table, so it is available to the instance methods that log.
     */
    private val logger = Logger.getInstance(Companion::class.java)

    /**
     * Splits one packed string into chunks, stores each unmasked chunk at the next slot from
     * start, and returns the slot after the last one written.
     */
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        // The first chunk's length comes from firstLength; each later length is read from the
        // character that follows the previous chunk.
        val chars = packed.substring(offset, offset + length).toCharArray()
        var position = 0
        do {
          // The mask repeats every seven positions, and the part's key is combined with it before
          // each XOR.
          val mask = when (position % 7) {
            0 -> 123
            1 -> 95
            2 -> 90
            3 -> 126
            4 -> 88
            5 -> 111
            else -> 1
          }
          // XOR undoes itself, so applying the same key and mask restores the character.
          chars[position] = (chars[position].code xor (key xor mask)).toChar()
          position++
        } while (position < chars.size)
        // Interning lets equal decoded texts share one instance.
        encodedStrings[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) return count
        // The length character is skipped before the next chunk is read.
        length = packed[offset].code
        offset++
      }
    }

    /**
     * Returns the decoded text for the slot chosen by n and n1, decoding it only on first use; s
     * supplies the starting keys for that decode.
     */
    private fun sc(n: Int, s: Int, n1: Long): String {
      // Only the low 16 bits of the combined value are kept as the slot index.
      val index = ((n xor n1.toInt() xor 15833) and 65535)
      // A cached value skips decoding; the decoded text is stored in decodedStrings, apart from
      // the packed table.
      val public: String? = decodedStrings[index]
      return if (public === null) {
        val encodedChars: CharArray = encodedStrings[index]!!.toCharArray()
        // The low byte of the first stored character selects a table key, which is subtracted from
        // both starting keys below.
        val tableKey: Int = (when ((encodedChars[0].code and 0xFF).toChar()) {
          '\u0000' -> 88
          '\u0001' -> 113
          '\u0002' -> 194
          '\u0003' -> 50
          '\u0004' -> 64
          '\u0005' -> 41
          '\u0006' -> 211
          '\u0007' -> 210
          '\u0008' -> 122
          '\t' -> 184
          '\n' -> 200
          '\u000B' -> 192
          '\u000C' -> 53
          '\r' -> 100
          '\u000E' -> 161
          '\u000F' -> 39
          '\u0010' -> 79
          '\u0011' -> 165
          '\u0012' -> 209
          '\u0013' -> 158
          '\u0014' -> 34
          '\u0015' -> 233
          '\u0016' -> 220
          '\u0017' -> 169
          '\u0018' -> 66
          '\u0019' -> 144
          '\u001A' -> 101
          '\u001B' -> 68
          '\u001C' -> 76
          '\u001D' -> 47
          '\u001E' -> 95
          '\u001F' -> 251
          ' ' -> 126
          '!' -> 157
          '\"' -> 218
          '#' -> 231
          '$' -> 78
          '%' -> 181
          '&' -> 14
          '\'' -> 238
          '(' -> 31
          ')' -> 212
          '*' -> 108
          '+' -> 154
          ',' -> 7
          '-' -> 207
          '.' -> 109
          '/' -> 23
          '0' -> 12
          '1' -> 143
          '2' -> 236
          '3' -> 145
          '4' -> 46
          '5' -> 20
          '6' -> 30
          '7' -> 48
          '8' -> 198
          '9' -> 180
          ':' -> 232
          ';' -> 121
          '<' -> 193
          '=' -> 1
          '>' -> 168
          '?' -> 250
          '@' -> 230
          'A' -> 4
          'B' -> 59
          'C' -> 123
          'D' -> 114
          'E' -> 56
          'F' -> 254
          'G' -> 159
          'H' -> 43
          'I' -> 223
          'J' -> 162
          'K' -> 77
          'L' -> 52
          'M' -> 32
          'N' -> 27
          'O' -> 105
          'P' -> 226
          'Q' -> 118
          'R' -> 247
          'S' -> 222
          'T' -> 246
          'U' -> 102
          'V' -> 110
          'W' -> 146
          'X' -> 81
          'Y' -> 73
          'Z' -> 147
          '[' -> 185
          '\\' -> 29
          ']' -> 36
          '^' -> 179
          '_' -> 69
          '`' -> 82
          'a' -> 112
          'b' -> 75
          'c' -> 21
          'd' -> 239
          'e' -> 131
          'f' -> 173
          'g' -> 178
          'h' -> 38
          'i' -> 164
          'j' -> 90
          'k' -> 229
          'l' -> 141
          'm' -> 89
          'n' -> 25
          'o' -> 117
          'p' -> 188
          'q' -> 175
          'r' -> 203
          's' -> 205
          't' -> 171
          'u' -> 86
          'v' -> 191
          'w' -> 94
          'x' -> 2
          'y' -> 138
          'z' -> 35
          '{' -> 244
          '|' -> 115
          '}' -> 62
          '~' -> 214
          '\u007F' -> 219
          '\u0080' -> 57
          '\u0081' -> 235
          '\u0082' -> 49
          '\u0083' -> 71
          '\u0084' -> 37
          '\u0085' -> 9
          '\u0086' -> 197
          '\u0087' -> 155
          '\u0088' -> 183
          '\u0089' -> 134
          '\u008A' -> 241
          '\u008B' -> 60
          '\u008C' -> 55
          '\u008D' -> 136
          '\u008E' -> 128
          '\u008F' -> 206
          '\u0090' -> 182
          '\u0091' -> 80
          '\u0092' -> 85
          '\u0093' -> 248
          '\u0094' -> 187
          '\u0095' -> 42
          '\u0096' -> 0
          '\u0097' -> 196
          '\u0098' -> 40
          '\u0099' -> 172
          '\u009A' -> 142
          '\u009B' -> 87
          '\u009C' -> 166
          '\u009D' -> 54
          '\u009E' -> 190
          '\u009F' -> 221
          '\u00A0' -> 116
          '\u00A1' -> 96
          '\u00A2' -> 11
          '\u00A3' -> 186
          '\u00A4' -> 22
          '\u00A5' -> 152
          '\u00A6' -> 107
          '\u00A7' -> 84
          '\u00A8' -> 45
          '\u00A9' -> 242
          '\u00AA' -> 125
          '\u00AB' -> 151
          '\u00AC' -> 139
          '\u00AD' -> 167
          '\u00AE' -> 213
          '\u00AF' -> 217
          '\u00B0' -> 19
          '\u00B1' -> 61
          '\u00B2' -> 135
          '\u00B3' -> 58
          '\u00B4' -> 176
          '\u00B5' -> 204
          '\u00B6' -> 103
          '\u00B7' -> 132
          '\u00B8' -> 70
          '\u00B9' -> 156
          '\u00BA' -> 111
          '\u00BB' -> 63
          '\u00BC' -> 245
          '\u00BD' -> 215
          '\u00BE' -> 153
          '\u00BF' -> 249
          '\u00C0' -> 137
          '\u00C1' -> 65
          '\u00C2' -> 72
          '\u00C3' -> 170
          '\u00C4' -> 216
          '\u00C5' -> 6
          '\u00C6' -> 237
          '\u00C7' -> 228
          '\u00C8' -> 133
          '\u00C9' -> 44
          '\u00CA' -> 129
          '\u00CB' -> 202
          '\u00CC' -> 91
          '\u00CD' -> 150
          '\u00CE' -> 51
          '\u00CF' -> 195
          '\u00D0' -> 243
          '\u00D1' -> 160
          '\u00D2' -> 99
          '\u00D3' -> 252
          '\u00D4' -> 189
          '\u00D5' -> 3
          '\u00D6' -> 28
          '\u00D7' -> 16
          '\u00D8' -> 119
          '\u00D9' -> 104
          '\u00DA' -> 83
          '\u00DB' -> 127
          '\u00DC' -> 8
          '\u00DD' -> 26
          '\u00DE' -> 15
          '\u00DF' -> 74
          '\u00E0' -> 120
          '\u00E1' -> 225
          '\u00E2' -> 177
          '\u00E3' -> 10
          '\u00E4' -> 163
          '\u00E5' -> 130
          '\u00E6' -> 149
          '\u00E7' -> 24
          '\u00E8' -> 199
          '\u00E9' -> 234
          '\u00EA' -> 13
          '\u00EB' -> 208
          '\u00EC' -> 33
          '\u00ED' -> 5
          '\u00EE' -> 240
          '\u00EF' -> 174
          '\u00F0' -> 227
          '\u00F1' -> 67
          '\u00F2' -> 98
          '\u00F3' -> 124
          '\u00F4' -> 97
          '\u00F5' -> 18
          '\u00F6' -> 224
          '\u00F7' -> 17
          '\u00F8' -> 92
          '\u00F9' -> 140
          '\u00FA' -> 93
          '\u00FB' -> 255
          '\u00FC' -> 106
          '\u00FD' -> 201
          '\u00FE' -> 148
          else -> 253
        })
        val key = tableKey
        // The low byte of s xor n1 gives the starting key for even positions.
        val evenStart = ((s xor n1.toInt()) and 0xFF) - key

        // Wraps negatives into 0..255, for example -5 becomes 251.
        var evenKey = (if (evenStart < 0) (evenStart + 256) else evenStart)
        // The second byte of s xor n1 gives the starting key for odd positions, wrapped in the
        // same way.
        val oddStart = (((s xor n1.toInt()) and 65535) ushr 8) - key
        var oddKey: Int = (if (oddStart >= 0) oddStart else (oddStart + 256))

        // Even and odd positions use separate key chains, so each character depends on the earlier
        // decoded characters of the same parity.
        for (position in encodedChars.indices) {
          val c = encodedChars[position]
          if (position % 2 == 0) {
            encodedChars[position] = (c.code xor evenKey).toChar()
            // The key is rotated right by three bits, XORed with the character just decoded and
            // cut to 8 bits; for example, key 1 with decoded code 0 becomes 32.
            evenKey = ((evenKey ushr 3) or (evenKey shl 5)) xor encodedChars[position].code and 255
          } else {
            encodedChars[position] = (c.code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5)) xor encodedChars[position].code and 255
          }
        }

        // The result is interned and cached, so later calls with the same slot return the same
        // instance.
        String(encodedChars).intern().also { decodedStrings[index] = it }
      } else {
        public
      }
    }
  }
}

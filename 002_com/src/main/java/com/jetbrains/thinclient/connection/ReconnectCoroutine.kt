package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.t.I.I
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.errors.RetryableException
import com.jetbrains.thinclient.connection.reconnect.ReconnectDelays
import com.jetbrains.thinclient.connection.state.ConnectionStateRegistry
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The state flow is read for the connection info at several points, and the manager performs the
 * actual connect, logging, lifetime creation and timing record.
 */
internal class ReconnectCoroutine(private val stateFlow: StateFlow<ConnectionInfo>, private val manager: ConnectionManager) {
    /**
     * As an operator, an instance is called like a function with a scope; that scope hosts the
     * attempt job and is checked for cancellation at the top of every pass.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // This snapshot goes to the attempt job and the first log line, while the loop below
        // rereads the flow on every pass.
        val initialInfo = stateFlow.value
        manager.logWithSession(
            ConnectionManager.logger,
            decryptString(1988987250 - 20078, -1988987250 - -6579, DECRYPTION_KEY.toInt()) + initialInfo.uri
        )

        // This job is cancelled once the connection has been re-established
        val attemptJob = scope.launch(Dispatchers.Default) { ConnectionAttempt(initialInfo, scope)(this) }

        // Every attempt's lifetime is created nested under this one, so all per-attempt lifetimes
        // share one parent.
        val reconnectSession = manager.lifetimes.next()
        // Initialised here so a value exists after the loop; the last assignment inside the loop
        // is the info of the attempt that succeeded, which the final log reports.
        var stateInfo = stateFlow.value
        // Used to report the reconnection time back to ConnectionManager
        val connectionTimer = TimeSource.Monotonic.markNow()

        // Left without an initializer: code after the try runs only when the generic catch
        // assigned it, because success breaks and cancellation rethrows.
        var currentError: Throwable
        while (true) {
            // This loop ends when connecting succeeds, when the reconnect coroutine is cancelled
            // (cancellation is explicitly handled inside the catch blocks), or when [ConnectionManager.connect]
            // fails with [I] or [RetryableException] while the session uri stays the same.
            scope.ensureActive()
            // Rereading on each pass lets an updated uri from elsewhere be used by the next
            // attempt.
            stateInfo = stateFlow.value
            // Set before every attempt, retries included, so observers see Connecting again after
            // each failure.
            ConnectionStateRegistry.connectionState.transition(ConnectionStateKind.Connecting)
            // Nested lifetime for this connection attempt, terminated when the attempt fails
            val connectionSession = reconnectSession.createNested()
            try {
                // A normal return means the connection is up; the break leads to the timing and
                // cleanup after the loop.
                manager.connect(connectionSession.lifetime, stateInfo)
                break
            } catch (e: CancellationException) {
                // Just stop everything at this point, we were cancelled
                connectionSession.terminate()
                // This catch must stay ahead of the Throwable catch, since a CancellationException
                // is also a Throwable; the kotlinx cancellation type is this same JVM class, so
                // coroutine cancellation lands here and propagates.
                throw e
            } catch (e: Throwable) {
                // Any other failure is kept and classified after the try.
                currentError = e
            }
            // Ending the failed attempt's lifetime here means whatever was bound to it ends before
            // the next pass creates a new nested lifetime.
            connectionSession.terminate()
            // Each failed attempt is reported with the session's connection type, its local flag,
            // and both ping values narrowed with toInt.
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                manager.sessionContext.session.connectionType,
                true,
                manager.sessionContext.session.isLocal,
                manager.sessionContext.pings.pingDirect.value.toInt(),
                manager.sessionContext.pings.pingUiThread.value.toInt()
            )
            val reconnectDelay = when (currentError) {
                is I, is RetryableException -> {
                    // Compared against the info this attempt actually used, not against the
                    // initial snapshot.
                    val newInfo = stateFlow.value
                    // If the new session uri is different, just reconnect immediately
                    if (stateInfo.uri != newInfo.uri) {
                        manager.logWithSession(
                            ConnectionManager.logger,
                            decryptString(1988987250 - 20077, -1988987250 - -32239, DECRYPTION_KEY.toInt()) + newInfo.uri + decryptString(1988987250 - 20076, -1988987250 - -4511, DECRYPTION_KEY.toInt()) + stateInfo.uri + decryptString(1988987250 - 20075, -1988987250 - -12111, DECRYPTION_KEY.toInt())
                        )
                        // Skips the delay; the next pass rereads the flow and so connects to the
                        // new uri.
                        continue
                    }

                    // Both branches log the message and attach the error as the cause; only the
                    // surrounding text differs.
                    if (currentError is I) {
                        manager.logWithSession(
                            ConnectionManager.logger,
                            decryptString(1988987250 - 20082, -1988987250 - -10953, DECRYPTION_KEY.toInt()) + currentError.message + decryptString(1988987250 - 20081, -1988987250 - -25007, DECRYPTION_KEY.toInt()),
                            currentError
                        )
                    } else {
                        manager.logWithSession(
                            ConnectionManager.logger,
                            decryptString(1988987250 - 20080, -1988987250 - -8618, DECRYPTION_KEY.toInt()) + currentError.message + decryptString(1988987250 - 20079, 1988987250 - 4149, DECRYPTION_KEY.toInt()),
                            currentError
                        )
                    }
                    // Rethrowing leaves invoke with this error, so the timing record and final log
                    // after the loop are not reached.
                    throw currentError
                }
                else -> ReconnectDelays.backoff().nextDelay()
            }

            // Logged once per non-terminal failure with the delay that is about to be waited.
            manager.logWithSession(
                ConnectionManager.logger,
                decryptString(1988987250 - 20070, -1988987250 - -30626, DECRYPTION_KEY.toInt()) + currentError.message + decryptString(1988987250 - 20069, 1988987250 - 32264, DECRYPTION_KEY.toInt()) + reconnectDelay.toString(),
                currentError
            )
            // Delay before attempting to reconnect again.
            // The built-in delay function handles cancellation for us.
            delay(reconnectDelay)
        }

        // Report the reconnection time and stop this job
        val elapsedTime = connectionTimer.elapsedNow()
        // The elapsed time is taken before this cancel, so the cancellation itself is not counted
        // in the reported duration.
        attemptJob.cancel()
        // If the surrounding scope was cancelled meanwhile, this throws before the time is
        // recorded or logged.
        scope.ensureActive()
        // The manager receives the full span from the first attempt to the successful one,
        // including all backoff waits.
        manager.recordReconnectionTime(elapsedTime)
        // The final log uses the uri from the successful pass and the elapsed time in whole
        // milliseconds.
        manager.logWithSession(
            ConnectionManager.logger,
            decryptString(1988987250 - 20068, 1988987250 - 18340, DECRYPTION_KEY.toInt()) + stateInfo.uri + decryptString(1988987250 - 20067, -1988987250 - -22961, DECRYPTION_KEY.toInt()) + elapsedTime.inWholeMilliseconds + decryptString(
                1988987250 - 20074,
                -1988987250 - -17735,
                DECRYPTION_KEY.toInt()
            )
        )
    }

    /**
     * Holds the string helper used for all log text in this class, plus the two 14-slot tables it
     * reads and fills.
     */
    companion object {
        /**
         * Converted with toInt at every call site, which keeps only the low 32 bits of this Long.
         */
        private const val DECRYPTION_KEY = 19694414011557L

        /**
         * Per-slot text after the unmasking pass in init; decryptString applies a second transform
         * on top of it.
         */
        private val cipherStrings: Array<String?>
        /**
         * Filled lazily: a slot stays null until decryptString first asks for it.
         */
        private val decodedStrings: Array<String?>

        /**
         * Walks two data strings in turn, splits each into chunks, unmasks every chunk with an XOR
         * and stores it in the next entry.
         */
        init {
            // Fourteen entries, the same size as decodedStrings, so every slot computed later must
            // fall in 0..13.
            val unmaskedEntries = arrayOfNulls<String>(14)
            var unmaskedIndex = 0

            var encryptedData = ""
            var binaryLength = encryptedData.length
            var chunkLength = '+'.code
            // Starts at -1 because the loop increments before reading; for later chunks the
            // increment steps over the length prefix character.
            var readPosition = -1
            // Per-pass XOR value, combined with the cycling key byte below; the second pass uses a
            // different one.
            var decodeXor = 23

            // The first time the data runs out this switches to the second data set, and the
            // second time it ends the loop.
            var isSecondPart = false

            while (true) {
                // Trace: with chunkLength n, the first chunk is positions 0..n-1; after
                // readPosition += n it points at the next length prefix, and this increment moves
                // past that prefix.
                readPosition++
                val binaryStream = encryptedData.substring(readPosition, readPosition + chunkLength).toCharArray()
                var charIndex = 0
                // A do-while, so the body runs for index 0 before the size is checked.
                do {
                    // The key byte repeats with period 7 over the character index, so index 7
                    // reuses the value of index 0.
                    val keyByte = when (charIndex % 7) {
                        0 -> 44
                        1 -> 63
                        2 -> 11
                        3 -> 19
                        4 -> 50
                        5 -> 2
                        else -> 15
                    }
                    // Each character is XORed with the pass value combined with the cycling key
                    // byte.
                    binaryStream[charIndex] = (binaryStream[charIndex].code xor (decodeXor xor keyByte)).toChar()
                    charIndex++
                } while (charIndex < binaryStream.size)
                // Entries are filled in chunk order across both passes, so a slot number is a
                // chunk's position in that combined order.
                unmaskedEntries[unmaskedIndex++] = String(binaryStream).intern()

                readPosition += chunkLength
                // Any data left means another length-prefixed chunk follows; its first character's
                // code is the next chunk length.
                if (readPosition < binaryLength) {
                    // Every following chunk is prefixed by its length
                    chunkLength = encryptedData[readPosition].code
                    continue
                }
                if (isSecondPart) {
                    break
                }
                // Resets the cursor, initial chunk length and XOR value so the second data set is
                // read with the same chunk logic.
                encryptedData = ""
                binaryLength = encryptedData.length
                chunkLength = '\u0003'.code
                readPosition = -1
                decodeXor = 14
                isSecondPart = true
            }

            // The unmasked text becomes the source table; decodedStrings starts empty and is
            // filled per slot on demand.
            cipherStrings = unmaskedEntries
            decodedStrings = arrayOfNulls<String>(14)
        }

        /**
         * Looks up a slot from id and key, and on first use decodes it with a rolling XOR seeded
         * from seed and key; later calls return the cached string.
         */
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // Only the low 16 bits are kept, so the slot is the XOR of id, key and the constant
            // masked to 0..65535 and then used as the array index.
            val slot = (id xor key xor 0x27a1) and 0xffff

            // Decodes at most once per slot, after which the cached interned string is returned.
            if (decodedStrings[slot] == null) {
                val chars = cipherStrings[slot]!!.toCharArray()
                // The low byte of the stored first character selects a starting value from a fixed
                // 256-entry table.
                val tableKey = when (chars[0].code and 255) {
                    0 -> 154
                    1 -> 179
                    2 -> 234
                    3 -> 85
                    4 -> 180
                    5 -> 142
                    6 -> 88
                    7 -> 137
                    8 -> 231
                    9 -> 252
                    10 -> 3
                    11 -> 67
                    12 -> 70
                    13 -> 110
                    14 -> 127
                    15 -> 114
                    16 -> 139
                    17 -> 12
                    18 -> 247
                    19 -> 6
                    20 -> 13
                    21 -> 163
                    22 -> 148
                    23 -> 29
                    24 -> 159
                    25 -> 188
                    26 -> 156
                    27 -> 216
                    28 -> 219
                    29 -> 117
                    30 -> 50
                    31 -> 79
                    32 -> 87
                    33 -> 5
                    34 -> 224
                    35 -> 49
                    36 -> 106
                    37 -> 37
                    38 -> 151
                    39 -> 181
                    40 -> 45
                    41 -> 228
                    42 -> 249
                    43 -> 170
                    44 -> 32
                    45 -> 211
                    46 -> 144
                    47 -> 113
                    48 -> 194
                    49 -> 105
                    50 -> 207
                    51 -> 221
                    52 -> 235
                    53 -> 98
                    54 -> 95
                    55 -> 166
                    56 -> 215
                    57 -> 41
                    58 -> 4
                    59 -> 66
                    60 -> 187
                    61 -> 80
                    62 -> 155
                    63 -> 178
                    64 -> 205
                    65 -> 100
                    66 -> 44
                    67 -> 255
                    68 -> 248
                    69 -> 129
                    70 -> 74
                    71 -> 141
                    72 -> 75
                    73 -> 16
                    74 -> 161
                    75 -> 19
                    76 -> 69
                    77 -> 201
                    78 -> 162
                    79 -> 124
                    80 -> 86
                    81 -> 177
                    82 -> 240
                    83 -> 34
                    84 -> 56
                    85 -> 169
                    86 -> 238
                    87 -> 68
                    88 -> 21
                    89 -> 218
                    90 -> 102
                    91 -> 244
                    92 -> 99
                    93 -> 47
                    94 -> 176
                    95 -> 165
                    96 -> 26
                    97 -> 94
                    98 -> 146
                    99 -> 62
                    100 -> 2
                    101 -> 77
                    102 -> 175
                    103 -> 96
                    104 -> 214
                    105 -> 126
                    106 -> 239
                    107 -> 104
                    108 -> 198
                    109 -> 121
                    110 -> 71
                    111 -> 43
                    112 -> 23
                    113 -> 197
                    114 -> 1
                    115 -> 132
                    116 -> 208
                    117 -> 195
                    118 -> 36
                    119 -> 118
                    120 -> 250
                    121 -> 52
                    122 -> 60
                    123 -> 101
                    124 -> 53
                    125 -> 59
                    126 -> 51
                    127 -> 17
                    128 -> 233
                    129 -> 65
                    130 -> 152
                    131 -> 206
                    132 -> 227
                    133 -> 30
                    134 -> 138
                    135 -> 22
                    136 -> 232
                    137 -> 192
                    138 -> 39
                    139 -> 171
                    140 -> 40
                    141 -> 133
                    142 -> 246
                    143 -> 157
                    144 -> 172
                    145 -> 182
                    146 -> 63
                    147 -> 20
                    148 -> 210
                    149 -> 236
                    150 -> 78
                    151 -> 242
                    152 -> 130
                    153 -> 120
                    154 -> 203
                    155 -> 153
                    156 -> 8
                    157 -> 135
                    158 -> 158
                    159 -> 14
                    160 -> 168
                    161 -> 28
                    162 -> 15
                    163 -> 90
                    164 -> 245
                    165 -> 243
                    166 -> 31
                    167 -> 225
                    168 -> 97
                    169 -> 173
                    170 -> 185
                    171 -> 46
                    172 -> 25
                    173 -> 57
                    174 -> 167
                    175 -> 220
                    176 -> 93
                    177 -> 196
                    178 -> 73
                    179 -> 112
                    180 -> 254
                    181 -> 131
                    182 -> 64
                    183 -> 253
                    184 -> 237
                    185 -> 143
                    186 -> 119
                    187 -> 183
                    188 -> 18
                    189 -> 229
                    190 -> 83
                    191 -> 202
                    192 -> 33
                    193 -> 92
                    194 -> 134
                    195 -> 128
                    196 -> 7
                    197 -> 251
                    198 -> 140
                    199 -> 213
                    200 -> 115
                    201 -> 116
                    202 -> 200
                    203 -> 230
                    204 -> 48
                    205 -> 209
                    206 -> 226
                    207 -> 84
                    208 -> 0
                    209 -> 150
                    210 -> 58
                    211 -> 189
                    212 -> 190
                    213 -> 108
                    214 -> 212
                    215 -> 55
                    216 -> 160
                    217 -> 107
                    218 -> 223
                    219 -> 145
                    220 -> 54
                    221 -> 222
                    222 -> 149
                    223 -> 204
                    224 -> 91
                    225 -> 217
                    226 -> 186
                    227 -> 11
                    228 -> 241
                    229 -> 38
                    230 -> 111
                    231 -> 61
                    232 -> 193
                    233 -> 147
                    234 -> 89
                    235 -> 81
                    236 -> 103
                    237 -> 76
                    238 -> 174
                    239 -> 109
                    240 -> 72
                    241 -> 123
                    242 -> 164
                    243 -> 82
                    244 -> 9
                    245 -> 122
                    246 -> 125
                    247 -> 24
                    248 -> 27
                    249 -> 35
                    250 -> 184
                    251 -> 42
                    252 -> 136
                    253 -> 199
                    254 -> 10
                    else -> 191
                }
                // The low byte of seed xor key seeds even positions and the next byte seeds odd
                // positions.
                val mixedKey = seed xor key
                // Subtraction modulo 256: a low byte of 10 with a table value of 20 gives -10,
                // corrected to 246 below.
                var evenKey = (mixedKey and 0xff) - tableKey
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The same modulo-256 rule applies to the second byte of the mixed key.
                var oddKey = ((mixedKey and 0xffff) ushr 8) - tableKey
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd indexes use separate running keys, so each decoded character
                // depends on the earlier characters of the same parity.
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3, masking with 0xff to keep it one byte,
                        // then XORs in the character just decoded.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }

                // Stored interned, so repeated calls for one slot return the same String instance.
                decodedStrings[slot] = String(chars).intern()
            }

            // Non-null at this point because the branch above filled the slot whenever it was
            // empty.
            return decodedStrings[slot]!!
        }
    }
}

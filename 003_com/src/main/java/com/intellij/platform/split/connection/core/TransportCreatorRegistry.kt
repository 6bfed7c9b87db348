/*
 * Keeps a concurrent list of transport creators and, on request, races all of them to produce one
 * available ClientSession. createTransport launches one coroutine per creator, each under its own
 * nested lifetime, runs an availability check on whatever it creates, and the first session to
 * pass completes a shared CompletableFuture. Every other creator's lifetime is terminated, and if
 * all creators fail the future fails with a ConnectionException. The caller waits on that future
 * under a creation timeout. Log and error texts come from a string table that the companion
 * unpacks once and decodes lazily, entry by entry.
 */
package com.intellij.platform.split.connection.core

import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.transport.buffered.frames.ControlFrame
import com.intellij.platform.split.connection.transport.buffered.frames.EmptyFrame
import com.intellij.platform.split.connection.transport.buffered.frames.TransportFrame
import com.intellij.platform.split.connection.error.ConnectionException
import com.intellij.platform.split.connection.util.coroutines.ConnectionCoroutines
import com.intellij.platform.split.connection.transport.config.ConnectionTimeouts
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * Creator lifetimes are nested under the constructor's lifetime, not under the lifetime passed to
 * createTransport, so terminating the constructor's lifetime ends every creator it started.
 */
class TransportCreatorRegistry(private val lifetime: Lifetime) : CreatorRegistry {
    companion object {
        /**
         * Holds the table entries still in their encoded form, indexed by the value that decode
         * computes.
         */
        private val encodedStrings: Array<String?>
        /**
         * Lazily filled cache parallel to encodedStrings; a null slot means that entry has not
         * been decoded yet.
         */
        private val decodedStrings: Array<String?>

        // Unpacks the encoded string table: two blocks of length-prefixed parts, each xor-ed with its own key
        init {
            // The table has a fixed size of 27, which is also the size of decodedStrings, so any
            // index decode computes must fall below 27.
            val strings = arrayOfNulls<String>(27)
            var count = 0
            var data = ""
            var dataLength = "".length
            var partLength = 21
            var position = -1
            var partKey = 2
            var lastPart = false
            // Each pass decodes one part, then either moves to the next part of the current block,
            // switches to the second block, or stops after the second block.
            while (true) {
                position++
                val chars = data.substring(position, position + partLength).toCharArray()
                var n = 0
                do {
                    val charKey = when (n % 7) {
                        0 -> 98
                        1 -> 109
                        2 -> 41
                        3 -> 48
                        4 -> 44
                        5 -> 16
                        else -> 92
                    }
                    // Each char is xor-ed with partKey combined with a key that repeats every 7
                    // positions, so the same char value decodes differently depending on its block
                    // and its position within the part.
                    chars[n] = (chars[n].code xor (partKey xor charKey)).toChar()
                    n++
                } while (n < chars.size)
                // Parts are stored in the order they are read, so the table index of an entry is
                // its position across both blocks.
                strings[count++] = String(chars).intern()
                position += partLength
                // The char right after a part gives the next part's length, and the position++ at
                // the top of the loop skips over it; e.g. after a 21-char part read at 0..20,
                // position is 21, data[21] is the new length L, and the next part is read from 22
                // to 21+L.
                if (position < dataLength) {
                    partLength = data[position].code
                    continue
                }
                // Reaching the end of the second block ends unpacking; reaching the end of the
                // first block resets the reader below with a different partKey.
                if (lastPart) {
                    break
                }
                data = ""
                dataLength = "".length
                partLength = 21
                position = -1
                partKey = 80
                lastPart = true
            }
            // decodedStrings starts all null, so every entry is decoded on its first use only.
            encodedStrings = strings
            decodedStrings = arrayOfNulls(27)
        }

        /**
         * Lives in the companion, so the count is shared by every registry instance in the process
         * rather than kept per registry.
         */
        private val creatorCounter = AtomicInteger(0)

        // Decodes an entry of the string table once and caches it
        private fun decode(slot: Int, seed: Int, mask: Int): String {
            // The slot is xor-ed with the mask and a fixed constant, and the low 16 bits become
            // the table index; callers pass slot and mask values that land on a valid entry.
            val index = (slot xor mask xor 0xfffff05b.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the entry's first char picks a shift from a fixed 256-entry
                // permutation; any value not listed falls to the else branch.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 133
                    1 -> 126
                    2 -> 234
                    3 -> 77
                    4 -> 206
                    5 -> 211
                    6 -> 14
                    7 -> 240
                    8 -> 224
                    9 -> 174
                    10 -> 109
                    11 -> 242
                    12 -> 56
                    13 -> 80
                    14 -> 50
                    15 -> 60
                    16 -> 38
                    17 -> 222
                    18 -> 2
                    19 -> 96
                    20 -> 28
                    21 -> 88
                    22 -> 200
                    23 -> 128
                    24 -> 17
                    25 -> 7
                    26 -> 251
                    27 -> 153
                    28 -> 89
                    29 -> 116
                    30 -> 87
                    31 -> 166
                    32 -> 233
                    33 -> 229
                    34 -> 124
                    35 -> 239
                    36 -> 103
                    37 -> 193
                    38 -> 169
                    39 -> 159
                    40 -> 120
                    41 -> 136
                    42 -> 162
                    43 -> 144
                    44 -> 61
                    45 -> 3
                    46 -> 237
                    47 -> 221
                    48 -> 114
                    49 -> 255
                    50 -> 34
                    51 -> 150
                    52 -> 72
                    53 -> 187
                    54 -> 197
                    55 -> 135
                    56 -> 152
                    57 -> 142
                    58 -> 195
                    59 -> 140
                    60 -> 165
                    61 -> 53
                    62 -> 93
                    63 -> 15
                    64 -> 107
                    65 -> 0
                    66 -> 243
                    67 -> 121
                    68 -> 218
                    69 -> 76
                    70 -> 181
                    71 -> 22
                    72 -> 82
                    73 -> 232
                    74 -> 231
                    75 -> 186
                    76 -> 69
                    77 -> 47
                    78 -> 183
                    79 -> 33
                    80 -> 46
                    81 -> 111
                    82 -> 212
                    83 -> 250
                    84 -> 225
                    85 -> 97
                    86 -> 86
                    87 -> 58
                    88 -> 208
                    89 -> 20
                    90 -> 105
                    91 -> 171
                    92 -> 178
                    93 -> 74
                    94 -> 40
                    95 -> 115
                    96 -> 41
                    97 -> 143
                    98 -> 130
                    99 -> 198
                    100 -> 6
                    101 -> 203
                    102 -> 202
                    103 -> 191
                    104 -> 21
                    105 -> 213
                    106 -> 220
                    107 -> 75
                    108 -> 146
                    109 -> 71
                    110 -> 118
                    111 -> 68
                    112 -> 216
                    113 -> 205
                    114 -> 172
                    115 -> 145
                    116 -> 179
                    117 -> 104
                    118 -> 148
                    119 -> 70
                    120 -> 91
                    121 -> 161
                    122 -> 64
                    123 -> 119
                    124 -> 123
                    125 -> 99
                    126 -> 11
                    127 -> 204
                    128 -> 48
                    129 -> 235
                    130 -> 207
                    131 -> 1
                    132 -> 125
                    133 -> 127
                    134 -> 194
                    135 -> 227
                    136 -> 54
                    137 -> 83
                    138 -> 94
                    139 -> 73
                    140 -> 62
                    141 -> 134
                    142 -> 19
                    143 -> 168
                    144 -> 151
                    145 -> 132
                    146 -> 245
                    147 -> 63
                    148 -> 23
                    149 -> 201
                    150 -> 192
                    151 -> 182
                    152 -> 32
                    153 -> 254
                    154 -> 110
                    155 -> 31
                    156 -> 223
                    157 -> 37
                    158 -> 157
                    159 -> 247
                    160 -> 210
                    161 -> 92
                    162 -> 155
                    163 -> 79
                    164 -> 66
                    165 -> 190
                    166 -> 122
                    167 -> 51
                    168 -> 42
                    169 -> 188
                    170 -> 185
                    171 -> 199
                    172 -> 244
                    173 -> 5
                    174 -> 156
                    175 -> 228
                    176 -> 100
                    177 -> 101
                    178 -> 131
                    179 -> 189
                    180 -> 248
                    181 -> 167
                    182 -> 215
                    183 -> 253
                    184 -> 137
                    185 -> 36
                    186 -> 177
                    187 -> 78
                    188 -> 44
                    189 -> 139
                    190 -> 90
                    191 -> 27
                    192 -> 164
                    193 -> 81
                    194 -> 102
                    195 -> 246
                    196 -> 236
                    197 -> 154
                    198 -> 158
                    199 -> 141
                    200 -> 252
                    201 -> 176
                    202 -> 249
                    203 -> 39
                    204 -> 8
                    205 -> 175
                    206 -> 180
                    207 -> 226
                    208 -> 10
                    209 -> 16
                    210 -> 65
                    211 -> 196
                    212 -> 230
                    213 -> 35
                    214 -> 98
                    215 -> 24
                    216 -> 12
                    217 -> 209
                    218 -> 184
                    219 -> 45
                    220 -> 85
                    221 -> 173
                    222 -> 57
                    223 -> 138
                    224 -> 238
                    225 -> 18
                    226 -> 129
                    227 -> 25
                    228 -> 112
                    229 -> 149
                    230 -> 241
                    231 -> 4
                    232 -> 67
                    233 -> 43
                    234 -> 108
                    235 -> 163
                    236 -> 26
                    237 -> 49
                    238 -> 160
                    239 -> 106
                    240 -> 30
                    241 -> 219
                    242 -> 170
                    243 -> 147
                    244 -> 214
                    245 -> 217
                    246 -> 84
                    247 -> 29
                    248 -> 52
                    249 -> 55
                    250 -> 95
                    251 -> 113
                    252 -> 117
                    253 -> 13
                    254 -> 59
                    else -> 9
                }
                // The even and odd keys come from the low byte and the second byte of seed xor
                // mask, each reduced by the shift and wrapped into 0..255; e.g. a low byte of 10
                // with a shift of 20 gives -10, and adding 256 gives 246.
                val key = seed xor mask
                var evenKey = (key and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((key and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use two independent rolling keys, so each char's key
                // depends on every earlier decoded char at the same parity.
                for (n in chars.indices) {
                    if (n % 2 == 0) {
                        chars[n] = (chars[n].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and then mixed with the
                        // just-decoded char; e.g. a key of 1 gives 0 from the right shift and 32
                        // from the left shift, so 32 is xor-ed with that char.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[n].code) and 0xff
                    }
                    else {
                        chars[n] = (chars[n].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[n].code) and 0xff
                    }
                }
                // Interning makes repeated decodes of the same entry share one String instance.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }

    /**
     * Counts createTransport calls that passed the empty-list check, across every registry
     * instance.
     */
    fun getLaunchCount(): Int = creatorCounter.get()

    /**
     * A concurrent list lets creators be added while createTransport iterates its own copy;
     * duplicates are kept.
     */
    private val creators = ContainerUtil.createConcurrentList<TransportCreator>()

    /**
     * Returns a copy, so callers cannot change the registry through the returned list.
     */
    override fun getCreators(): List<TransportCreator> = creators.toList()

    override fun addCreator(creator: TransportCreator): Unit = creator.let { creators.add(it); Unit }

    /**
     * Each creator goes through addCreator one by one, so the list is not updated as a single
     * atomic step.
     */
    override fun addCreators(creators: List<TransportCreator>): Unit = creators.forEach { addCreator(it) }

    /**
     * Filters the live list at call time and returns a new list; an unknown type gives an empty
     * list.
     */
    override fun getCreatorsByType(transportType: TransportType): List<TransportCreator> = creators.filter { it.transportType() == transportType }

    /**
     * The lifetime parameter shadows the constructor's lifetime and is used here only to log when
     * it terminates; the creation work itself is bound to this.lifetime.
     */
    override suspend fun createTransport(lifetime: Lifetime): ClientSession {
        val mask = 85126938870991L.toInt()
        ConnectionLogs.logger().info(decode(-687068940 + 2973, 687068940 - 1464, mask) + creators.size)
        if (creators.isEmpty()) throw ConnectionException(decode(-687068940 + 2974, 687068940 - 22129, mask))
        val future = CompletableFuture<ClientSession>()
        // Terminating this single definition ends every creator lifetime created below, which the
        // timeout path relies on.
        val creatorDefinition = this.lifetime.createNested()
        // The pre-increment value tags this call's log lines and error text, so concurrent calls
        // can be told apart.
        val creatorIndex = creatorCounter.getAndIncrement()
        val debugStringPrefix = decode(-687068940 + 2975, 687068940 + 314, mask) + creatorIndex

        lifetime.onTermination {
            ConnectionLogs.logger().debug {
                debugStringPrefix + decode(1251325290 + 46818, -1251325290 - 33687, 3546391616513L.toInt())
            }
        }
        // Only failures increase this counter, so reaching the creator count means no creator can
        // still succeed.
        val completedCreators = AtomicInteger(0)

        // Fails the whole creation once every creator has failed
        fun onCreatorFailed(logTag: String, creator: TransportCreator, definition: LifetimeDefinition) {
            val failedMask = 97482420251727L.toInt()
            ConnectionLogs.logger().debug { logTag + decode(452453640 + 14075, 452453640 + 32715, failedMask) + creator.name }
            // The count is checked right after the atomic increment, so exactly one failing
            // creator sees the final value and fails the future.
            val failedCount = completedCreators.incrementAndGet()
            // A failed creator's lifetime is ended at once, so resources tied to it are released
            // without waiting for the other creators.
            definition.terminate(true)
            // This compares against the list's size at the time of the failure, and while any
            // creator is still running the future stays open.
            if (failedCount == creators.size) {
                future.completeExceptionally(ConnectionException(debugStringPrefix
                        + decode(452453640 + 14084, 452453640 + 21591, failedMask) + creators.size
                        + decode(452453640 + 14085, -452453640 - 20586, failedMask) + creatorIndex
                        + decode(452453640 + 14086, -452453640 - 24224, failedMask)))
            }
        }

        // Iterates a snapshot, so creators added during this call take no part in it.
        creators.toList().forEach { creator ->
            val logTag = decode(-687068940 + 2984, 687068940 + 1147, mask) + creator.transportType().stringId +
                         decode(-687068940 + 2985, -687068940 + 15699, mask) + creatorIndex

            ConnectionLogs.logger().debug { logTag + decode(-687068940 + 2986, 687068940 - 18345, mask) + creator.name }

            // Runs in the shared connection scope rather than the caller's coroutine, so creators
            // keep running after this method returns until their lifetime is terminated.
            ConnectionCoroutines.instance().scope().launch(ConnectionCoroutines.context()) {
                // Each creator gets its own child of creatorDefinition, so one loser can be ended
                // without touching the winner.
                val creatorLifetime = creatorDefinition.createNested()
                try {
                    val transportInfo = creator.create(this, creatorLifetime)
                    // A null result and a session that fails the availability check are both
                    // treated as a creator failure.
                    if (transportInfo != null && checkTransportAvailable(logTag, transportInfo)) {
                        registerTransport(logTag, transportInfo)
                        // complete returns false when another creator has already won, or the
                        // future has already failed; that late session's lifetime is then ended,
                        // although registerTransport has already run for it.
                        if (!future.complete(transportInfo)) creatorLifetime.terminate(true)
                    }
                    else {
                        onCreatorFailed(logTag, creator, creatorLifetime)
                    }
                }
                catch (e: Exception) {
                    // Any exception from create or from the check, including coroutine
                    // cancellation, counts as one failure of this creator.
                    onCreatorFailed(logTag, creator, creatorLifetime)
                }
            }
        }

        val timeout = ConnectionTimeouts.creationTimeout().get()
        ConnectionLogs.logger().info(debugStringPrefix + decode(-687068940 + 2987, 687068940 - 4184, mask) + timeout +
                                     decode(-687068940 + 2980, 687068940 - 15508, mask))

        // await throws the ConnectionException when every creator has failed; a timeout yields
        // null instead and goes to the branch that follows.
        val result = withTimeoutOrNull(timeout) {
            future.await()
        } ?: throw IllegalStateException(decode(-687068940 + 2981, 687068940 - 7176, mask) + timeout).also { creatorDefinition.terminate(true) }

        // On success creatorDefinition is not terminated, because the winning session's lifetime
        // is nested under it.
        ConnectionLogs.logger().info(debugStringPrefix + decode(-687068940 + 2982, 687068940 - 18304, mask) + result.name)

        return result
    }

    /**
     * Marks a session as ready by seeding its state with an EmptyFrame built from the session's
     * channel.
     */
    private fun registerTransport(logTag: String, transportInfo: ClientSession) {
        ConnectionLogs.logger().info(logTag + decode(1850970540 - 54457, 1850970540 - 37509, 84381371550904L.toInt()) + transportInfo.name)
        transportInfo.state().set(EmptyFrame.create(transportInfo.channel()))
    }

    /**
     * Returns true only when the check answers in time with a TransportFrame that reports itself
     * available.
     */
    private suspend fun checkTransportAvailable(logTag: String, transportInfo: ClientSession): Boolean {
        val mask = 109492020523770L.toInt()
        val timeout = ConnectionTimeouts.availabilityTimeout().get()
        ConnectionLogs.logger().info(logTag + decode(-419292930 + 43442, 419292930 - 40122, mask) + transportInfo.name +
                                     decode(-419292930 + 43445, 419292930 - 33609, mask) + timeout)
        // The check runs under its own availability timeout, separate from the overall creation
        // timeout.
        val result : ControlFrame? = withTimeoutOrNull(timeout) {
            transportInfo.checkAvailability()
        }

        // A null result, which withTimeoutOrNull gives when the timeout expires, is logged at
        // debug level only and counts as unavailable.
        if (result == null) {
            ConnectionLogs.logger().debug { logTag + decode(-419292930 + 43444, -419292930 + 43524, mask) + timeout }
            return false
        }
        // Any other ControlFrame type is unexpected here, so it is logged as a warning and the
        // session is rejected.
        if (result !is TransportFrame) {
            ConnectionLogs.logger().warn(logTag + decode(-419292930 + 43447, 419292930 - 49592, mask) + result)
            return false
        }
        return result.isAvailable()
    }
}

/*
 * Holds a connection state behind a reentrant lock and notifies subscribers through an rd Signal,
 * but only when the stored value actually changes. Each of set, setError, update, the value setter
 * and compareAndSet goes through assignLocked, which checks the transition under the lock; the
 * signal fires afterwards, outside the lock. Once the state has become a ConnectionError,
 * FinishedMarker or CancelMarker, any further write is either ignored or throws, and only
 * resetLocked can put it back to ConnectingState. advise calls the handler once with the current
 * value and then subscribes it to change. The messages for the thrown errors come from a lazily
 * filled table of strings in the companion.
 */
package com.intellij.platform.split.connection.property

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ThreadSafeProperty : IProperty<ConnectionState>, IPropertyViewWithFlow<ConnectionState> {
    /**
     * Guards current. It must be reentrant because compareAndSet holds it while assignLocked takes
     * it again.
     */
    private val lock = ReentrantLock()
    /**
     * Starts as ConnectingState. The value getter reads it without the lock, but it is written
     * only under the lock.
     */
    private var current: ConnectionState = ConnectingState
    /**
     * Carries each accepted new value to change subscribers, and is fired only after the lock is
     * released.
     */
    private val signal = Signal<ConnectionState>()

    /**
     * Same as assigning value: a repeated value is dropped silently, and a forbidden transition
     * throws from assignLocked.
     */
    override fun set(newValue: ConnectionState) {
        value = newValue
    }

    /**
     * Routes an error through the normal transition check. If an error is already stored, the new
     * one is ignored and the first error is kept.
     */
    fun setError(error: ConnectionError) {
        value = error
    }

    fun update(newValue: ConnectionState) {
        value = newValue
    }

    override var value: ConnectionState
        get() = current
        set(newValue) {
            // The signal fires only when assignLocked reports a real change, and it fires after
            // assignLocked has released the lock, so handlers run without the lock held.
            if (assignLocked(newValue)) {
                signal.fire(newValue)
            }
        }

    // Only assigns while the property is still connecting or busy.
    fun compareAndSet(newValue: ConnectionState): Boolean {
        // The state check and the assignment share one lock hold, so no other writer can move the
        // state out of ConnectingState or BusyMarker in between; assignLocked re-enters the same
        // lock.
        val changed = lock.withLock {
            // For example, with value FinishedMarker this returns false without calling
            // assignLocked, so nothing is thrown, even for a target that assignLocked would
            // reject.
            if (value != ConnectingState && value != BusyMarker) {
                return@withLock false
            }
            assignLocked(newValue)
        }
        // Fires after withLock returns, the same as the value setter.
        if (changed) {
            signal.fire(newValue)
        }
        // True only when this call changed the stored value.
        return changed
    }

    fun setIfChanged(newValue: ConnectionState, block: () -> Unit) {
        // block runs only when this call changed the state, and only after change subscribers have
        // been notified.
        if (!compareAndSet(newValue)) return
        block()
    }

    fun asFlow(): Flow<ConnectionState> {
        // Each call builds a new PropertyFlow over this same property.
        return PropertyFlow(this)
    }

    override fun advise(lifetime: Lifetime, handler: (ConnectionState) -> Unit) {
        // A lifetime that is no longer alive gets no initial callback and no subscription.
        if (!lifetime.isAlive) return
        // Holding the lock while delivering the current value and subscribing keeps any assignment
        // from landing between those two steps.
        lock.withLock {
            // The handler always receives the present state first, so a subscriber does not have
            // to wait for the next change to learn it.
            handler(value)
            change.advise(lifetime, handler)
        }
    }

    /**
     * Exposes the same signal the setters fire. Subscribing here gives only later changes, without
     * the initial value that advise sends.
     */
    override val change: ISource<ConnectionState>
        get() = signal

    fun resetLocked() {
        // Puts the state back to ConnectingState directly. It skips assignLocked, which throws on
        // that target, and fires no signal, so subscribers are not told of the reset.
        lock.withLock {
            current = ConnectingState
        }
    }

    // Returns false when the value stays as it is; throws on transitions that are not allowed.
    private fun assignLocked(newValue: ConnectionState): Boolean {
        // The Long literal is cut to its low 32 bits, and this same key is passed to every
        // decryptString call in this method.
        val key = 31692125144598L.toInt()
        return lock.withLock {
            // Equal values are a no-op, which keeps duplicate sets from firing the signal.
            if (current == newValue) {
                return@withLock false
            }

            // ConnectingState is rejected as a target from every state that reaches this point;
            // resetLocked is the only way back to it.
            if (newValue == ConnectingState) {
                // error throws IllegalStateException with a message built from two table strings
                // placed around the current state.
                error(decryptString(438510389, 438516671, key) + current + decryptString(438510386, -438531248, key))
            }

            // ConnectionError, FinishedMarker and CancelMarker are terminal: a write either
            // returns false without assigning or throws. For example, current FinishedMarker with
            // new CancelMarker gives false, while current CancelMarker with new FinishedMarker
            // throws.
            when (current) {
                is ConnectionError -> when (newValue) {
                    is ConnectingState -> error(decryptString(438510387, -438520301, key))
                    is ConnectionError,
                    is CancelMarker -> return@withLock false

                    is FinishedMarker -> error(decryptString(438510384, 438506249, key) + current + decryptString(438510385, -438526862, key) + newValue)
                    is BusyMarker -> error(decryptString(438510398, -438530754, key) + current + decryptString(438510399, 438526949, key) + newValue)
                }

                is FinishedMarker -> when (newValue) {
                    is ConnectingState -> error(decryptString(438510396, -438515157, key))
                    is ConnectionError -> error(decryptString(438510398, -438530754, key) + current + decryptString(438510399, 438526949, key) + newValue)
                    is CancelMarker,
                    is FinishedMarker -> return@withLock false

                    is BusyMarker -> error(decryptString(438510398, -438530754, key) + current + decryptString(438510399, 438526949, key) + newValue)
                }

                is CancelMarker -> when (newValue) {
                    is ConnectingState -> error(decryptString(438510396, -438515157, key))
                    is ConnectionError,
                    is BusyMarker,
                    is FinishedMarker -> error(decryptString(438510398, -438530754, key) + current + decryptString(438510399, 438526949, key) + newValue)

                    is CancelMarker -> return@withLock false
                }

                else -> {
                    // Only states outside the three terminal ones reach this branch, such as
                    // ConnectingState and BusyMarker, and they accept any new value except
                    // ConnectingState.
                    current = newValue
                    true
                }
            }
        }
    }

    companion object {
        /** Whether the connection is still starting or in use. */
        fun isActive(property: ThreadSafeProperty): Boolean = property.value == ConnectingState || property.value == BusyMarker

        /**
         * Unlike isActive, this is false while the state is still ConnectingState.
         */
        fun isConnected(property: ThreadSafeProperty): Boolean = property.value == BusyMarker

        /**
         * Holds the 13 strings produced by init, which decryptString transforms further before
         * use.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Caches the transformed string for each slot, filled the first time that slot is
         * requested.
         */
        private val decryptedStrings: Array<String?>

        init {
            // Has room for 13 entries; count tracks the next free slot.
            val strings = arrayOfNulls<String>(13)
            var count = 0
            var source = ""
            var sourceLength = source.length
            var segmentLength = 8
            var position = -1
            var segmentKey = 96
            var secondSource = false
            // Walks the source in segments. Each segment's length comes from the character just
            // before it, and position steps over that length character before the next substring
            // is taken.
            while (true) {
                position++
                val chars = source.substring(position, position + segmentLength).toCharArray()
                var index = 0
                // The first character is always decoded, even for shorter segments.
                do {
                    val mask = when (index % 7) {
                        0 -> 62
                        1 -> 9
                        2 -> 43
                        3 -> 53
                        4 -> 46
                        5 -> 25
                        else -> 66
                    }
                    // Each character is XORed with segmentKey xor a mask that repeats every 7
                    // positions of the index.
                    chars[index] = (chars[index].code xor (segmentKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += segmentLength
                // Once one source is used up, a second pass runs with its own source and
                // segmentKey, and the loop ends after that second pass.
                if (position < sourceLength) {
                    segmentLength = source[position].code
                    continue
                }
                if (secondSource) break
                source = ""
                sourceLength = source.length
                segmentLength = 8
                position = -1
                segmentKey = 14
                secondSource = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(13)
        }

        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of id xor key xor the constant pick the slot, which must fall
            // in 0..12 to index the arrays.
            val slot = (id xor key xor 0xffffa520.toInt()) and 0xffff
            // The transform runs only while the slot is still empty; after that, the stored
            // interned string is returned as is.
            if (decryptedStrings[slot] == null) {
                val cs = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the first character selects a table value that is subtracted
                // from both starting keys.
                val tableKey = keyFor(cs[0].code and 0xff)
                val mixed = seed xor key
                // Even positions start from the low byte of seed xor key and odd positions from
                // its second byte, each minus tableKey and wrapped into 0..255. For example, a low
                // byte of 10 with tableKey 200 gives 10 - 200 + 256 = 66.
                var evenKey = (mixed and 0xff) - tableKey
                if (evenKey < 0) {
                    evenKey += 256
                }

                var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
                if (oddKey < 0) {
                    oddKey += 256
                }

                // Each character is XORed with the key for its parity. That key is then rotated
                // right by 3 bits within a byte and XORed with the character just produced, so
                // each output depends on every earlier character of the same parity.
                for (index in cs.indices) {
                    if (index % 2 == 0) {
                        cs[index] = (cs[index].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[index].code) and 0xff
                    } else {
                        cs[index] = (cs[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[index].code) and 0xff
                    }
                }

                decryptedStrings[slot] = String(cs).intern()
            }

            return decryptedStrings[slot]!!
        }

        private fun keyFor(code: Int): Int {
            // Maps a byte value to another byte value: each value up to 254 has its own entry, and
            // anything else falls to the else branch.
            return when (code) {
                0 -> 156
                1 -> 200
                2 -> 146
                3 -> 183
                4 -> 12
                5 -> 208
                6 -> 39
                7 -> 60
                8 -> 241
                9 -> 7
                10 -> 247
                11 -> 99
                12 -> 40
                13 -> 69
                14 -> 119
                15 -> 28
                16 -> 93
                17 -> 96
                18 -> 180
                19 -> 68
                20 -> 192
                21 -> 231
                22 -> 179
                23 -> 82
                24 -> 106
                25 -> 234
                26 -> 107
                27 -> 219
                28 -> 62
                29 -> 129
                30 -> 166
                31 -> 127
                32 -> 167
                33 -> 243
                34 -> 2
                35 -> 54
                36 -> 95
                37 -> 71
                38 -> 115
                39 -> 44
                40 -> 17
                41 -> 191
                42 -> 195
                43 -> 230
                44 -> 151
                45 -> 138
                46 -> 154
                47 -> 204
                48 -> 246
                49 -> 226
                50 -> 207
                51 -> 245
                52 -> 51
                53 -> 240
                54 -> 215
                55 -> 89
                56 -> 216
                57 -> 91
                58 -> 78
                59 -> 13
                60 -> 79
                61 -> 194
                62 -> 188
                63 -> 58
                64 -> 90
                65 -> 100
                66 -> 139
                67 -> 105
                68 -> 197
                69 -> 19
                70 -> 218
                71 -> 182
                72 -> 248
                73 -> 122
                74 -> 209
                75 -> 81
                76 -> 16
                77 -> 220
                78 -> 145
                79 -> 148
                80 -> 110
                81 -> 210
                82 -> 223
                83 -> 10
                84 -> 41
                85 -> 176
                86 -> 158
                87 -> 45
                88 -> 48
                89 -> 157
                90 -> 150
                91 -> 55
                92 -> 23
                93 -> 225
                94 -> 161
                95 -> 65
                96 -> 118
                97 -> 85
                98 -> 4
                99 -> 72
                100 -> 42
                101 -> 5
                102 -> 175
                103 -> 254
                104 -> 196
                105 -> 190
                106 -> 126
                107 -> 24
                108 -> 159
                109 -> 155
                110 -> 221
                111 -> 237
                112 -> 255
                113 -> 25
                114 -> 171
                115 -> 6
                116 -> 144
                117 -> 61
                118 -> 141
                119 -> 35
                120 -> 112
                121 -> 37
                122 -> 140
                123 -> 29
                124 -> 189
                125 -> 233
                126 -> 88
                127 -> 36
                128 -> 253
                129 -> 30
                130 -> 46
                131 -> 164
                132 -> 0
                133 -> 214
                134 -> 18
                135 -> 87
                136 -> 249
                137 -> 114
                138 -> 9
                139 -> 121
                140 -> 136
                141 -> 56
                142 -> 22
                143 -> 101
                144 -> 34
                145 -> 74
                146 -> 83
                147 -> 193
                148 -> 92
                149 -> 57
                150 -> 50
                151 -> 213
                152 -> 162
                153 -> 76
                154 -> 11
                155 -> 250
                156 -> 229
                157 -> 38
                158 -> 222
                159 -> 130
                160 -> 43
                161 -> 21
                162 -> 27
                163 -> 49
                164 -> 1
                165 -> 3
                166 -> 252
                167 -> 125
                168 -> 232
                169 -> 201
                170 -> 98
                171 -> 205
                172 -> 178
                173 -> 108
                174 -> 198
                175 -> 47
                176 -> 174
                177 -> 133
                178 -> 70
                179 -> 97
                180 -> 217
                181 -> 135
                182 -> 185
                183 -> 244
                184 -> 203
                185 -> 128
                186 -> 84
                187 -> 142
                188 -> 211
                189 -> 120
                190 -> 212
                191 -> 14
                192 -> 186
                193 -> 31
                194 -> 160
                195 -> 116
                196 -> 64
                197 -> 73
                198 -> 239
                199 -> 80
                200 -> 117
                201 -> 26
                202 -> 172
                203 -> 235
                204 -> 224
                205 -> 131
                206 -> 187
                207 -> 33
                208 -> 63
                209 -> 153
                210 -> 113
                211 -> 104
                212 -> 109
                213 -> 52
                214 -> 67
                215 -> 236
                216 -> 134
                217 -> 8
                218 -> 124
                219 -> 177
                220 -> 168
                221 -> 32
                222 -> 102
                223 -> 169
                224 -> 111
                225 -> 170
                226 -> 75
                227 -> 123
                228 -> 66
                229 -> 228
                230 -> 227
                231 -> 20
                232 -> 152
                233 -> 137
                234 -> 86
                235 -> 242
                236 -> 165
                237 -> 202
                238 -> 251
                239 -> 103
                240 -> 143
                241 -> 147
                242 -> 132
                243 -> 53
                244 -> 238
                245 -> 15
                246 -> 199
                247 -> 206
                248 -> 163
                249 -> 181
                250 -> 173
                251 -> 59
                252 -> 94
                253 -> 184
                254 -> 149
                else -> 77
            }
        }
    }
}

/*
 * Tracks a connection's state as a state machine built on two shared flows. Callers request a
 * state with emitState, which puts it on an event flow; a coroutine launched in the given scope
 * checks each request against the current state and, if the transition is allowed, emits it on the
 * state flow, where a second coroutine passes it to the subclass's applyState. The state flow
 * replays its latest value, so currentState and new stateFlow collectors see the last accepted
 * state, starting from NotConnected. The companion holds a table of message fragments, decoded on
 * first use and cached.
 */
package com.intellij.platform.split.connection.state

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Both flows are initialized above the init block because property initializers and init run in
 * declaration order, and the launched coroutines read them.
 */
abstract class ConnectionStateTracker(protected val scope: CoroutineScope) {
  /**
   * Replay of one keeps the latest accepted state readable at any time. The seeding tryEmit
   * succeeds because a replaying flow with no subscribers stores the value in its replay cache, so
   * the first applyState call receives NotConnected.
   */
  protected val state: MutableSharedFlow<ConnectionStateKind> =
    MutableSharedFlow<ConnectionStateKind>(REPLAY_COUNT, BUFFER_CAPACITY).apply {
      this.tryEmit(initialState)
    }
  /**
   * Replay of one means a request made before the checking coroutine subscribes is not lost, but
   * with no subscriber only the newest such request is kept.
   */
  private val stateEvents: MutableSharedFlow<ConnectionStateKind> =
    MutableSharedFlow<ConnectionStateKind>(REPLAY_COUNT, BUFFER_CAPACITY)

  init {
    // Accepts requested states that pass the transition check
    scope.launch {
      // Requests are checked one at a time in arrival order. If the check throws, the exception
      // leaves collect and ends this coroutine.
      stateEvents.collect { newValue ->
        val currentValue = currentState()
        // For example, from Connecting a Connected request is accepted, while a second Connecting
        // request is dropped without any log.
        if (isTransitionAllowed(currentValue, newValue)) {
          // Suspends once the buffer is full and applyState lags behind, so a slow implementation
          // holds back further checks.
          state.emit(newValue)
        }
      }
    }
    // Hands every accepted state to the implementation
    scope.launch {
      // applyState runs sequentially, so a call finishes before the next accepted state is
      // delivered.
      state.collect { applyState(it) }
    }
  }

  /**
   * A logging tag for connection state related messages.
   */
  abstract val tag: String

  abstract suspend fun applyState(state: ConnectionStateKind)

  abstract suspend fun exit(exitCode: Int, message: String?)

  /**
   * Read-only view; a new collector first receives the latest accepted state.
   */
  val stateFlow: SharedFlow<ConnectionStateKind>
    get() = state.asSharedFlow()

  /**
   * The state is only a request: it may be accepted, dropped, or make the checking coroutine
   * throw, and it is applied later on another coroutine.
   */
  suspend fun emitState(state: ConnectionStateKind) {
    // The message is built only when debug logging is enabled, since the lambda is evaluated
    // lazily.
    log.debug { tag + decryptString(1277635935, -1277647298, 1277652654) + state }
    stateEvents.emit(state)
  }

  /**
   * Returns at once because the replay cache always holds a value from construction onward.
   */
  suspend fun currentState(): ConnectionStateKind = state.first()

  /**
   * True accepts the state and false drops it silently. logUnexpectedTransition also returns true,
   * so those transitions are applied after an error is logged, while the fail helpers throw
   * instead of returning.
   */
  private fun isTransitionAllowed(currentValue: ConnectionStateKind,
                                  newValue: ConnectionStateKind): Boolean {
    log.debug {
      tag + decryptString(-2053119968, -2053143266, -2053135406) + currentValue +
      decryptString(-2053119967, -2053140877, -2053135406) + newValue
    }

    // Any request for NotConnected throws, Terminated can be left for no state, and a repeat of
    // the current state is dropped. Connected to Connecting, for instance, logs an error yet is
    // accepted.
    return when (currentValue) {
      is ConnectionStateKind.NotConnected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> failTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> logUnexpectedTransition(currentValue, newValue)
      }

      is ConnectionStateKind.Connecting -> when (newValue) {
        is ConnectionStateKind.NotConnected -> failTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> false
        else -> true
      }

      is ConnectionStateKind.Connected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> failTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Connected -> false
        else -> true
      }

      is ConnectionStateKind.Faulted -> when (newValue) {
        is ConnectionStateKind.NotConnected -> failTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> false
        is ConnectionStateKind.Closed -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Closed -> when (newValue) {
        is ConnectionStateKind.NotConnected -> failTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> false
        is ConnectionStateKind.Declined -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Declined -> when (newValue) {
        is ConnectionStateKind.NotConnected -> failTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> logUnexpectedTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> false
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Terminated -> when (newValue) {
        is ConnectionStateKind.NotConnected -> failFromTerminated(currentValue, newValue)
        is ConnectionStateKind.Connecting -> failFromTerminated(currentValue, newValue)
        is ConnectionStateKind.Connected -> failFromTerminated(currentValue, newValue)
        is ConnectionStateKind.Faulted -> failFromTerminated(currentValue, newValue)
        is ConnectionStateKind.Closed -> failFromTerminated(currentValue, newValue)
        is ConnectionStateKind.Declined -> failFromTerminated(currentValue, newValue)
        is ConnectionStateKind.Terminated -> false
      }
    }
  }

  /**
   * Returning Nothing lets the call stand as a Boolean branch in the when above.
   */
  private fun failTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind.NotConnected): Nothing =
    throw IllegalStateException(decryptString(-1118043253, -1118031903, -1118027649) + currentState +
                                decryptString(-1118043254, -1118021191, -1118027649) + newState)

  /**
   * Tolerated transition: it is reported as an error but still accepted.
   */
  private fun logUnexpectedTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind): Boolean {
    log.error(decryptString(-1277248604, -1277261788, -1277233070) + currentState +
              decryptString(-1277248601, -1277238892, -1277233070) + newState)
    return true
  }

  /**
   * Terminated is final: any request for another state throws.
   */
  private fun failFromTerminated(currentState: ConnectionStateKind.Terminated, newState: ConnectionStateKind): Nothing =
    throw IllegalStateException(decryptString(-292929099, 292939740, -292945342) + currentState +
                                decryptString(-292929097, -292938876, -292945342) + newState)

  companion object {

    // Packed string table and the cache of its decoded entries
    private val encryptedStrings: Array<String?>
    // Decoded entries, filled lazily at the same index as the packed table.
    private val decryptedStrings: Array<String?>

    // Both calls fill one nine-slot table; the second starts at the count returned by the first,
    // so its entries follow the first call's.
    init {
      val strings = arrayOfNulls<String>(9)
      val count = unpackStrings(strings, 0, "", 14, 126)
      unpackStrings(strings, count, "", 34, 100)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    private val log = Logger.getInstance(ConnectionStateTracker.Companion::class.java)

    // Seeds the state flow, so every tracker starts as NotConnected.
    private val initialState: ConnectionStateKind = ConnectionStateKind.NotConnected

    // Both flows keep one replayed value.
    private const val REPLAY_COUNT: Int = 1
    // Extra slots beyond the replayed value before emit suspends for a lagging subscriber.
    private const val BUFFER_CAPACITY: Int = 10

    // Splits a packed blob into length-prefixed segments and unmasks each one
    private fun unpackStrings(target: Array<String?>, start: Int, packed: String, firstLength: Int, key: Int): Int {
      // Index of the next free slot in target, returned when the blob is used up.
      var count = start
      // Only the first length comes from the argument; later lengths are read from the character
      // after each segment.
      var segmentLength = firstLength
      var offset = -1
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + segmentLength).toCharArray()
        var index = 0
        // The do-while touches the first character before checking the size, so a segment length
        // of zero would throw.
        do {
          // Each character is XORed with the key combined with a mask chosen by its position
          // modulo 7.
          chars[index] = (chars[index].code xor (key xor segmentMask(index % 7))).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        // Skips past the segment so offset points at the next length character; the loop's
        // increment then moves past that character.
        offset += segmentLength
        if (offset >= packed.length) {
          return count
        }
        segmentLength = packed[offset].code
      }
    }

    // Position masks for unpackStrings, repeating every seven characters.
    private fun segmentMask(position: Int): Int = when (position) {
      0 -> 108
      1 -> 75
      2 -> 88
      3 -> 102
      4 -> 83
      5 -> 61
      else -> 66
    }

    // Decodes a table entry on first use and caches it
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The three arguments fold into a 16-bit slot number that must fall within the nine-entry
      // table.
      val index = (id xor salt xor 0x43f0) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // Both running keys are lowered by a per-entry offset chosen by the low byte of the first
        // stored character.
        val offset = charOffset(chars[0].code and 0xff)
        val mixed = seed xor salt
        // The low byte of seed xor salt starts the even-position key; a negative result wraps into
        // 0..255, so 20 minus 50 becomes 226.
        var even = (mixed and 0xff) - offset
        if (even < 0) {
          even += 256
        }
        // The second byte starts the odd-position key, wrapped the same way.
        var odd = ((mixed and 0xffff) ushr 8) - offset
        if (odd < 0) {
          odd += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor even).toChar()
            // Rotates the key right by three within eight bits, so 1 becomes 32, then mixes in the
            // decoded character, making each key depend on the text already decoded.
            even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached, so later calls with the same slot skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    // Offset lookup for decryptString, covering inputs 0 to 254 with a default for anything else.
    private fun charOffset(value: Int): Int = when (value) {
      0 -> 103
      1 -> 16
      2 -> 152
      3 -> 130
      4 -> 176
      5 -> 65
      6 -> 209
      7 -> 242
      8 -> 248
      9 -> 136
      10 -> 82
      11 -> 100
      12 -> 249
      13 -> 169
      14 -> 56
      15 -> 72
      16 -> 37
      17 -> 161
      18 -> 160
      19 -> 46
      20 -> 193
      21 -> 69
      22 -> 134
      23 -> 214
      24 -> 88
      25 -> 90
      26 -> 19
      27 -> 149
      28 -> 14
      29 -> 105
      30 -> 10
      31 -> 78
      32 -> 116
      33 -> 96
      34 -> 80
      35 -> 61
      36 -> 191
      37 -> 15
      38 -> 47
      39 -> 121
      40 -> 9
      41 -> 45
      42 -> 44
      43 -> 115
      44 -> 231
      45 -> 54
      46 -> 2
      47 -> 215
      48 -> 185
      49 -> 195
      50 -> 21
      51 -> 168
      52 -> 147
      53 -> 201
      54 -> 192
      55 -> 255
      56 -> 206
      57 -> 109
      58 -> 125
      59 -> 117
      60 -> 36
      61 -> 243
      62 -> 216
      63 -> 23
      64 -> 199
      65 -> 43
      66 -> 171
      67 -> 143
      68 -> 151
      69 -> 251
      70 -> 123
      71 -> 131
      72 -> 207
      73 -> 135
      74 -> 18
      75 -> 208
      76 -> 155
      77 -> 39
      78 -> 224
      79 -> 225
      80 -> 67
      81 -> 112
      82 -> 30
      83 -> 27
      84 -> 218
      85 -> 57
      86 -> 98
      87 -> 77
      88 -> 137
      89 -> 58
      90 -> 70
      91 -> 179
      92 -> 119
      93 -> 178
      94 -> 183
      95 -> 101
      96 -> 95
      97 -> 172
      98 -> 240
      99 -> 139
      100 -> 203
      101 -> 205
      102 -> 76
      103 -> 133
      104 -> 6
      105 -> 163
      106 -> 0
      107 -> 145
      108 -> 232
      109 -> 22
      110 -> 217
      111 -> 4
      112 -> 159
      113 -> 28
      114 -> 173
      115 -> 62
      116 -> 85
      117 -> 13
      118 -> 126
      119 -> 158
      120 -> 154
      121 -> 165
      122 -> 93
      123 -> 238
      124 -> 83
      125 -> 236
      126 -> 113
      127 -> 79
      128 -> 162
      129 -> 210
      130 -> 212
      131 -> 111
      132 -> 52
      133 -> 87
      134 -> 1
      135 -> 128
      136 -> 198
      137 -> 132
      138 -> 222
      139 -> 41
      140 -> 108
      141 -> 25
      142 -> 229
      143 -> 49
      144 -> 140
      145 -> 114
      146 -> 91
      147 -> 245
      148 -> 234
      149 -> 32
      150 -> 170
      151 -> 35
      152 -> 186
      153 -> 7
      154 -> 246
      155 -> 129
      156 -> 175
      157 -> 148
      158 -> 26
      159 -> 241
      160 -> 180
      161 -> 86
      162 -> 34
      163 -> 53
      164 -> 92
      165 -> 89
      166 -> 68
      167 -> 254
      168 -> 3
      169 -> 106
      170 -> 142
      171 -> 244
      172 -> 233
      173 -> 200
      174 -> 184
      175 -> 51
      176 -> 94
      177 -> 174
      178 -> 50
      179 -> 150
      180 -> 221
      181 -> 190
      182 -> 73
      183 -> 29
      184 -> 59
      185 -> 40
      186 -> 110
      187 -> 177
      188 -> 226
      189 -> 84
      190 -> 223
      191 -> 202
      192 -> 55
      193 -> 31
      194 -> 144
      195 -> 33
      196 -> 75
      197 -> 122
      198 -> 141
      199 -> 211
      200 -> 220
      201 -> 38
      202 -> 138
      203 -> 120
      204 -> 127
      205 -> 20
      206 -> 213
      207 -> 71
      208 -> 253
      209 -> 239
      210 -> 24
      211 -> 230
      212 -> 252
      213 -> 197
      214 -> 247
      215 -> 11
      216 -> 237
      217 -> 187
      218 -> 124
      219 -> 188
      220 -> 5
      221 -> 250
      222 -> 12
      223 -> 60
      224 -> 104
      225 -> 81
      226 -> 227
      227 -> 66
      228 -> 167
      229 -> 157
      230 -> 228
      231 -> 196
      232 -> 118
      233 -> 219
      234 -> 204
      235 -> 164
      236 -> 181
      237 -> 166
      238 -> 63
      239 -> 153
      240 -> 194
      241 -> 48
      242 -> 107
      243 -> 235
      244 -> 97
      245 -> 64
      246 -> 17
      247 -> 42
      248 -> 182
      249 -> 156
      250 -> 146
      251 -> 8
      252 -> 102
      253 -> 74
      254 -> 189
      else -> 99
    }
  }
}

/*
 * Starts a remote client's project session inside a tracing span, in a fixed order: wait for the
 * session on the EDT, start delivering protocol messages, deliver the solution, preload the
 * project's services, then start the project. The span name and event names come from
 * SessionStartupStrings, which decodes each string on first request and caches it. Cancellation
 * passes through without changing the span's status, any other failure marks the span as ERROR
 * before rethrowing, and the finally block ends the span on every exit.
 */
package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Each step relies on the one before it: messages are delivered only after awaitSession returns,
 * and startProject runs only after the solution is delivered and services are preloaded. An
 * exception from any step skips the steps after it.
 */
internal suspend fun CoroutineScope.startSessionUnit(
  appSession: RemoteAppSessionImpl,
  listenerManager: PerClientProtocolExtListenerManager,
  projectSession: RemoteProjectSessionImpl,
  solution: Solution,
  listener: RemoteClientSessionListener,
  lifetimeDefinition: LifetimeDefinition,
) {
  // Takes only the low 32 bits of the Long. The same seed goes to every SessionStartupStrings.get
  // call here, because get mixes it into both the index and the key.
  val seed = 26830212429158L.toInt()
  val span = TelemetryManager.getTracer(RDCT)
    .spanBuilder(SessionStartupStrings.get(-448259400 + -(-32303).toChar().code, -448259400 - 27190, seed))
    .startSpan()
  try {
    // The scope from makeCurrent is closed by use when the block exits, whether it returns
    // normally or throws.
    span.makeCurrent().use {
      // ModalityState.any() lets this EDT block run even while a modal dialog is open, and the
      // clientId element ties the work to this client.
      withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
        awaitSession(listener, lifetimeDefinition, projectSession)
      }

      span.addEvent(SessionStartupStrings.get(-448259400 + -(-32299).toChar().code, -448259400 - 32544, seed))

      listenerManager.startDeliveringMessages(projectSession, solution)

      // Unlike the other two EDT blocks, this one does not add the clientId context element.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        deliverSolution(solution = solution)
      }

      span.addEvent(SessionStartupStrings.get(-448259400 + -(-32297).toChar().code, -448259400 - 17468, seed))

      // Init the project session's services in advance.
      projectSession.preloadServices(this@startSessionUnit)
      withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
        startProject(listener, lifetimeDefinition, projectSession, solution)
      }
    }
  }
  catch (e: CancellationException) {
    throw e
  }
  catch (e: Throwable) {
    span.setStatus(StatusCode.ERROR)
    throw e
  }
  finally {
    span.end()
  }
}

// Strings of this file are stored encoded and decoded on first use.
private object SessionStartupStrings {
  /**
   * Holds up to 8 strings after the transform in init; get decodes them further.
   */
  private val encoded: Array<String?>
  /**
   * A lazily filled cache with the same indexes as encoded; a slot stays null until get first asks
   * for it.
   */
  private val decoded: Array<String?>

  init {
    val strings = arrayOfNulls<String>(8)
    var count = 0
    var data = ""
    var length = data.length
    // The length of the first chunk. Each later chunk is preceded by one char whose code gives
    // that chunk's length, which the pos++ at the top of the loop skips.
    var chunkLength = '\u001f'.code
    var pos = -1
    var xorKey = 37
    var secondBlock = false
    while (true) {
      pos++
      val chars = data.substring(pos, pos + chunkLength).toCharArray()
      var k = 0
      do {
        // XORs each char with the block's xorKey combined with chunkKey, which cycles with period
        // 7 over the position inside the chunk.
        chars[k] = (chars[k].code xor (xorKey xor chunkKey(k % 7))).toChar()
        k++
      }
      while (k < chars.size)
      // The count++ index means at most 8 chunks fit across both blocks; a ninth would go past the
      // array's end.
      strings[count++] = String(chars).intern()
      pos += chunkLength
      if (pos < length) {
        chunkLength = data[pos].code
        continue
      }
      if (secondBlock) {
        break
      }
      // After the first block runs out, the loop restarts once on a second block with its own
      // first-chunk length and XOR key; the secondBlock flag stops the loop after that block.
      data = ""
      length = data.length
      chunkLength = '%'.code
      pos = -1
      xorKey = 81
      secondBlock = true
    }
    encoded = strings
    decoded = arrayOfNulls(8)
  }

  fun get(id: Int, key: Int, seed: Int): String {
    // Only the low 16 bits are kept, and the result must fall in 0..7 to address the arrays, so
    // id, seed and 0x6d81 have to match.
    val index = (id xor seed xor 0x6d81) and 0xffff
    if (decoded[index] == null) {
      val chars = encoded[index]!!.toCharArray()
      // The shift comes from the low byte of the still-encoded first char, read before that char
      // is decoded below.
      val shift = keyShift(chars[0].code and 0xff)
      val mixed = key xor seed
      // The low byte of key xor seed, minus shift and wrapped back into 0..255. For example, a low
      // byte of 10 with a shift of 20 gives -10 + 256 = 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Uses the second byte, bits 8 to 15, with the same subtract-and-wrap rule as evenKey.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions each have their own key stream. After each char is decoded, its key
      // is rotated right by 3 within 8 bits and XORed with the decoded char, so each output
      // depends on every earlier char at the same parity.
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
        }
        else {
          chars[k] = (chars[k].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
        }
      }
      // Interned and cached, so later calls with the same index skip decoding.
      decoded[index] = String(chars).intern()
    }
    return decoded[index]!!
  }

  /**
   * Only positions 0..6 reach here (k % 7); the else branch covers 6.
   */
  private fun chunkKey(position: Int): Int = when (position) {
    0 -> 52
    1 -> 61
    2 -> 60
    3 -> 99
    4 -> 45
    5 -> 110
    else -> 86
  }

  /**
   * Maps each byte value 0..254 to a shift, with 255 falling to else; callers mask the input to
   * 0..255.
   */
  private fun keyShift(value: Int): Int = when (value) {
    0 -> 185
    1 -> 220
    2 -> 181
    3 -> 209
    4 -> 157
    5 -> 186
    6 -> 63
    7 -> 127
    8 -> 67
    9 -> 132
    10 -> 137
    11 -> 20
    12 -> 176
    13 -> 107
    14 -> 194
    15 -> 195
    16 -> 214
    17 -> 119
    18 -> 156
    19 -> 54
    20 -> 104
    21 -> 125
    22 -> 154
    23 -> 19
    24 -> 73
    25 -> 36
    26 -> 100
    27 -> 8
    28 -> 29
    29 -> 95
    30 -> 27
    31 -> 110
    32 -> 188
    33 -> 80
    34 -> 32
    35 -> 96
    36 -> 33
    37 -> 122
    38 -> 210
    39 -> 56
    40 -> 76
    41 -> 7
    42 -> 234
    43 -> 229
    44 -> 23
    45 -> 182
    46 -> 68
    47 -> 13
    48 -> 226
    49 -> 90
    50 -> 94
    51 -> 173
    52 -> 212
    53 -> 15
    54 -> 245
    55 -> 219
    56 -> 142
    57 -> 45
    58 -> 199
    59 -> 168
    60 -> 183
    61 -> 247
    62 -> 254
    63 -> 248
    64 -> 121
    65 -> 171
    66 -> 253
    67 -> 206
    68 -> 235
    69 -> 184
    70 -> 221
    71 -> 103
    72 -> 83
    73 -> 41
    74 -> 113
    75 -> 228
    76 -> 21
    77 -> 47
    78 -> 11
    79 -> 180
    80 -> 231
    81 -> 126
    82 -> 204
    83 -> 232
    84 -> 10
    85 -> 239
    86 -> 4
    87 -> 118
    88 -> 0
    89 -> 93
    90 -> 6
    91 -> 92
    92 -> 207
    93 -> 35
    94 -> 143
    95 -> 208
    96 -> 114
    97 -> 155
    98 -> 5
    99 -> 58
    100 -> 89
    101 -> 72
    102 -> 116
    103 -> 134
    104 -> 26
    105 -> 71
    106 -> 115
    107 -> 191
    108 -> 102
    109 -> 69
    110 -> 55
    111 -> 202
    112 -> 159
    113 -> 59
    114 -> 164
    115 -> 48
    116 -> 44
    117 -> 196
    118 -> 51
    119 -> 81
    120 -> 162
    121 -> 40
    122 -> 60
    123 -> 144
    124 -> 151
    125 -> 131
    126 -> 85
    127 -> 166
    128 -> 120
    129 -> 179
    130 -> 241
    131 -> 205
    132 -> 187
    133 -> 111
    134 -> 216
    135 -> 30
    136 -> 24
    137 -> 193
    138 -> 106
    139 -> 124
    140 -> 88
    141 -> 75
    142 -> 135
    143 -> 17
    144 -> 242
    145 -> 150
    146 -> 217
    147 -> 175
    148 -> 108
    149 -> 149
    150 -> 46
    151 -> 227
    152 -> 190
    153 -> 42
    154 -> 165
    155 -> 12
    156 -> 145
    157 -> 172
    158 -> 112
    159 -> 138
    160 -> 22
    161 -> 105
    162 -> 3
    163 -> 130
    164 -> 18
    165 -> 82
    166 -> 160
    167 -> 244
    168 -> 236
    169 -> 141
    170 -> 250
    171 -> 230
    172 -> 65
    173 -> 61
    174 -> 117
    175 -> 91
    176 -> 169
    177 -> 158
    178 -> 133
    179 -> 79
    180 -> 147
    181 -> 77
    182 -> 213
    183 -> 70
    184 -> 224
    185 -> 66
    186 -> 178
    187 -> 84
    188 -> 197
    189 -> 34
    190 -> 170
    191 -> 37
    192 -> 25
    193 -> 49
    194 -> 200
    195 -> 16
    196 -> 129
    197 -> 43
    198 -> 62
    199 -> 192
    200 -> 53
    201 -> 38
    202 -> 39
    203 -> 140
    204 -> 163
    205 -> 148
    206 -> 177
    207 -> 78
    208 -> 14
    209 -> 86
    210 -> 123
    211 -> 74
    212 -> 198
    213 -> 218
    214 -> 136
    215 -> 222
    216 -> 87
    217 -> 252
    218 -> 243
    219 -> 146
    220 -> 128
    221 -> 233
    222 -> 101
    223 -> 57
    224 -> 139
    225 -> 251
    226 -> 52
    227 -> 223
    228 -> 240
    229 -> 31
    230 -> 249
    231 -> 2
    232 -> 167
    233 -> 153
    234 -> 211
    235 -> 238
    236 -> 98
    237 -> 246
    238 -> 161
    239 -> 9
    240 -> 203
    241 -> 237
    242 -> 152
    243 -> 174
    244 -> 215
    245 -> 255
    246 -> 201
    247 -> 1
    248 -> 109
    249 -> 99
    250 -> 225
    251 -> 28
    252 -> 189
    253 -> 97
    254 -> 64
    else -> 50
  }
}

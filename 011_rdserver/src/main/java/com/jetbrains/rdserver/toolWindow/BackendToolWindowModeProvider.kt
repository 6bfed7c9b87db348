/*
 * Chooses how a tool window, identified by its id, is extracted for a client project session,
 * returned as a ToolWindowExtractorMode. getBackendToolWindowMode checks several sources in a
 * fixed order: a registry override parsed by getForcedMode, a view-model extractor, the
 * ToolWindowExtractorEP extension point, a ViewModelToolWindowFactory check, and finally the
 * built-in table in getDefaultMode. The ids, registry keys and bundle keys compared here are not
 * written as literals. Each one is fetched through decode, which reads a slot of encodedStrings
 * filled by the init block and stores the result in decodedStrings on first use.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

object BackendToolWindowModeProvider {
  // Strings are kept encoded and decoded lazily on first use.
  private val encodedStrings: Array<String?>
  /**
   * Cache with the same 25 slots as encodedStrings; a null slot means decode has not yet produced
   * that string.
   */
  private val decodedStrings: Array<String?>

  /**
   * Fills encodedStrings by reading the first blob and then the second blob as chunks. Each chunk
   * is XORed, interned and stored in order. The character that follows a chunk gives the length of
   * the next chunk.
   */
  init {
    val strings = arrayOfNulls<String>(25)
    var count = 0
    var blob = ""
    var blobLength = blob.length
    var chunkLength = 7
    // Starts at -1 because the loop increments position before reading, so the first chunk starts
    // at index 0; later increments step past the length character.
    var position = -1
    var key = 119
    var lastBlob = false
    while (true) {
      position++
      val chars = blob.substring(position, position + chunkLength).toCharArray()
      for (j in chars.indices) {
        val mask = when (j % 7) {
          0 -> 53
          1 -> 114
          2 -> 119
          3 -> 74
          4 -> 30
          5 -> 103
          else -> 2
        }
        // Each char is XORed with key xor mask, where the mask repeats with a period of 7
        // positions.
        chars[j] = (chars[j].code xor (key xor mask)).toChar()
      }
      // The two blobs together must hold at most 25 chunks, which is the size of strings.
      strings[count++] = String(chars).intern()
      position += chunkLength
      // If data remains, the char at position holds the next chunk's length.
      if (position < blobLength) {
        chunkLength = blob[position].code
        continue
      }
      // lastBlob becomes true only after the switch below, so the loop ends after the second blob.
      if (lastBlob) break
      blob = ""
      blobLength = blob.length
      // The second blob's first chunk has length '1'.code, which is 49, and it uses a different
      // key.
      chunkLength = '1'.code
      position = -1
      key = 87
      lastBlob = true
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(25)
  }

  /**
   * Returns DISABLE for a null id. Otherwise the first non-null result in the elvis chain wins, so
   * a registry override beats every other source.
   */
  fun getBackendToolWindowMode(id: String?,
                               session: ClientProjectSession
  ): ToolWindowExtractorMode {
    val mode =
      id?.let {
        getForcedMode(it) ?: findViewModelExtractor(it, session)?.mode ?:
        ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }?.mode ?:
        (findToolWindowFactory(it) as? ViewModelToolWindowFactory)?.let { ToolWindowExtractorMode.PER_CLIENT } ?:
        getDefaultMode(it, session)
      } ?: ToolWindowExtractorMode.DISABLE
    // For a controller session, any mode reporting isUnsupported is replaced by DISABLE; every
    // other mode is returned as it is.
    return if (session.isController && mode.isUnsupported) ToolWindowExtractorMode.DISABLE else mode
  }

  /**
   * Built-in table keyed by id. The first six checks apply regardless of the session. Controller
   * app sessions then use a table that falls back to PROJECTOR_STEALING, and all other sessions
   * use one that falls back to UNSUPPORTED.
   */
  private fun getDefaultMode(id: String, session: ClientProjectSession): ToolWindowExtractorMode {
    // toInt keeps only the low 32 bits of the literal. decode combines this seed with each index
    // to choose a slot.
    val seed = 35190092201623L.toInt()
    return when {
      decode(-1425124110 - 5929, 1425124110 - 4082, seed) == id -> ToolWindowExtractorMode.MIRROR
      decode(-1425124110 - 5928, -1425124110 - -6468, seed) == id -> ToolWindowExtractorMode.MIRROR
      decode(-1425124110 - 5927, -1425124110 - -9844, seed) == id -> ToolWindowExtractorMode.MIRROR
      decode(-1425124110 - 5926, 1425124110 + 12750, seed) == id -> ToolWindowExtractorMode.MIRROR
      decode(-1425124110 - 5925, 1425124110 - 3495, seed) == id -> ToolWindowExtractorMode.FALLBACK
      decode(-1425124110 - 5924, 1425124110 - 3212, seed) == id -> ToolWindowExtractorMode.DISABLE
      else -> {
        val appSession = session.appSession
        when {
          // Some arms here also require a registry flag or a debugger check. When that condition
          // is false, the id moves on to the later arms and reaches PROJECTOR_STEALING if nothing
          // else matches.
          appSession.isController -> when {
            decode(-1425124110 - 5923, 1425124110 - 3597, seed) == id ->
              if (Registry.`is`(decode(-1425124110 - 5938, 1425124110 - 7024, seed))) ToolWindowExtractorMode.PROJECTOR_INSTANCING
              else ToolWindowExtractorMode.PER_CLIENT
            decode(-1425124110 - 5937, 1425124110 + 10731, seed) == id &&
            !Registry.`is`(decode(-1425124110 - 5936, -1425124110 - 8238, seed)) -> ToolWindowExtractorMode.MIRROR
            decode(-1425124110 - 5935, -1425124110 - -988, seed) == id &&
            !BackendDebuggerHost.useLuxDebugger(appSession) -> ToolWindowExtractorMode.FALLBACK
            decode(-1425124110 - 5934, -1425124110 - 14056, seed) == id ->
              if (Registry.`is`(decode(-1425124110 - 5933, -1425124110 - 3619, seed))) ToolWindowExtractorMode.PROJECTOR_INSTANCING
              else ToolWindowExtractorMode.FALLBACK
            else -> ToolWindowExtractorMode.PROJECTOR_STEALING
          }
          // This arm returns MIRROR only while the registry flag is on; otherwise the id is tested
          // against the arms below and ends at UNSUPPORTED if none match.
          decode(-1425124110 - 5932, -1425124110 - 7237, seed) == id &&
          Registry.`is`(decode(-1425124110 - 5931, 1425124110 + 12207, seed)) -> ToolWindowExtractorMode.MIRROR
          decode(-1425124110 - 5914, 1425124110 + 65, seed) == id -> ToolWindowExtractorMode.MIRROR
          decode(-1425124110 - 5913, 1425124110 + 4276, seed) == id -> ToolWindowExtractorMode.PER_CLIENT
          decode(-1425124110 - 5912, 1425124110 - 7042, seed) == id -> ToolWindowExtractorMode.PER_CLIENT
          else -> ToolWindowExtractorMode.UNSUPPORTED
        }
      }
    }
  }

  /**
   * True just when id equals one of two ids fetched through decode.
   */
  fun isSafeToolWindow(id: String): Boolean {
    val seed = 17011540288235L.toInt()
    return decode(825216720 - 44331, -825216720 - -30350, seed) == id ||
           decode(825216720 - 44336, 825216720 - 50977, seed) == id
  }

  /**
   * Parses a registry string of the form id=MODE;id=MODE. For example, with the value "A = MIRROR;
   * B=X", id A yields MIRROR. For id B, valueOf("X") throws; the exception is logged and the loop
   * continues. The method returns null when no entry matches and converts.
   */
  private fun getForcedMode(id: String): ToolWindowExtractorMode? {
    val seed = 119398729333314L.toInt()
    val userSpecifiedValue = Registry.stringValue(decode(1361555160 - 46544, 1361555160 - 47798, seed))
    if (!userSpecifiedValue.isEmpty()) {
      for (idToMode in userSpecifiedValue.split(';')) {
        // Because of limit = 2, only the first '=' splits; "A=B=C" gives mode "B=C", which valueOf
        // rejects. Entries with no '=' are skipped.
        val kv = idToMode.split('=', limit = 2)
        if (kv.size != 2) continue
        val entryId = kv[0].trim()
        val mode = kv[1].trim()
        if (id == entryId) {
          try {
            // Kotlin enum valueOf needs the exact constant name, so "mirror" fails where "MIRROR"
            // succeeds.
            return ToolWindowExtractorMode.valueOf(mode)
          }
          catch (e: IllegalArgumentException) {
            logger<BackendToolWindowModeProvider>().warn(e)
          }
        }
      }
    }
    return null
  }

  @Suppress("HardCodedStringLiteral")
  fun getSupportedToolWindowsList(): String {
    val seed = 78578292910235L.toInt()
    return if (PlatformUtils.isCLion() || PlatformUtils.isAppCode())
      SplitBackendBundle.message(decode(-1866174660 - 50025, -1866174660 - 39895, seed))
    else
      SplitBackendBundle.message(decode(-1866174660 - 50016, -1866174660 - 41703, seed))
  }

  /**
   * Decodes a string slot once and then serves it from decodedStrings. The masked slot must fall
   * within 0..24, because both arrays have 25 entries.
   */
  private fun decode(index: Int, key: Int, seed: Int): String {
    val slot = (index xor seed xor 0xffffc35f.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      // The slot must have been filled by the init block; a null there fails here.
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first still-encoded char selects an offset from this fixed table, with
      // 255 taking the else branch.
      val offset = when (chars[0].code and 0xff) {
        0 -> 215
        1 -> 55
        2 -> 248
        3 -> 160
        4 -> 219
        5 -> 213
        6 -> 242
        7 -> 235
        8 -> 208
        9 -> 218
        10 -> 69
        11 -> 127
        12 -> 66
        13 -> 42
        14 -> 116
        15 -> 244
        16 -> 128
        17 -> 20
        18 -> 60
        19 -> 29
        20 -> 196
        21 -> 130
        22 -> 85
        23 -> 210
        24 -> 229
        25 -> 237
        26 -> 233
        27 -> 97
        28 -> 246
        29 -> 129
        30 -> 147
        31 -> 13
        32 -> 23
        33 -> 105
        34 -> 87
        35 -> 158
        36 -> 108
        37 -> 122
        38 -> 41
        39 -> 63
        40 -> 44
        41 -> 201
        42 -> 104
        43 -> 118
        44 -> 214
        45 -> 72
        46 -> 174
        47 -> 151
        48 -> 48
        49 -> 52
        50 -> 223
        51 -> 24
        52 -> 31
        53 -> 100
        54 -> 51
        55 -> 187
        56 -> 139
        57 -> 26
        58 -> 10
        59 -> 149
        60 -> 207
        61 -> 150
        62 -> 111
        63 -> 224
        64 -> 0
        65 -> 143
        66 -> 77
        67 -> 71
        68 -> 83
        69 -> 168
        70 -> 11
        71 -> 176
        72 -> 15
        73 -> 198
        74 -> 221
        75 -> 37
        76 -> 84
        77 -> 194
        78 -> 171
        79 -> 79
        80 -> 231
        81 -> 73
        82 -> 159
        83 -> 145
        84 -> 18
        85 -> 162
        86 -> 251
        87 -> 8
        88 -> 236
        89 -> 93
        90 -> 92
        91 -> 209
        92 -> 90
        93 -> 195
        94 -> 212
        95 -> 115
        96 -> 217
        97 -> 165
        98 -> 185
        99 -> 199
        100 -> 27
        101 -> 3
        102 -> 182
        103 -> 64
        104 -> 123
        105 -> 89
        106 -> 96
        107 -> 45
        108 -> 157
        109 -> 164
        110 -> 78
        111 -> 120
        112 -> 190
        113 -> 155
        114 -> 247
        115 -> 28
        116 -> 43
        117 -> 121
        118 -> 173
        119 -> 230
        120 -> 181
        121 -> 106
        122 -> 21
        123 -> 175
        124 -> 239
        125 -> 39
        126 -> 40
        127 -> 5
        128 -> 81
        129 -> 148
        130 -> 163
        131 -> 177
        132 -> 49
        133 -> 19
        134 -> 249
        135 -> 16
        136 -> 188
        137 -> 254
        138 -> 53
        139 -> 178
        140 -> 109
        141 -> 197
        142 -> 86
        143 -> 140
        144 -> 200
        145 -> 172
        146 -> 30
        147 -> 137
        148 -> 2
        149 -> 179
        150 -> 124
        151 -> 58
        152 -> 113
        153 -> 228
        154 -> 107
        155 -> 220
        156 -> 99
        157 -> 88
        158 -> 68
        159 -> 1
        160 -> 193
        161 -> 226
        162 -> 203
        163 -> 35
        164 -> 253
        165 -> 238
        166 -> 204
        167 -> 102
        168 -> 234
        169 -> 186
        170 -> 65
        171 -> 156
        172 -> 133
        173 -> 9
        174 -> 61
        175 -> 59
        176 -> 255
        177 -> 114
        178 -> 180
        179 -> 14
        180 -> 166
        181 -> 142
        182 -> 4
        183 -> 192
        184 -> 34
        185 -> 131
        186 -> 170
        187 -> 136
        188 -> 216
        189 -> 141
        190 -> 232
        191 -> 54
        192 -> 161
        193 -> 46
        194 -> 33
        195 -> 126
        196 -> 117
        197 -> 183
        198 -> 191
        199 -> 152
        200 -> 70
        201 -> 245
        202 -> 103
        203 -> 227
        204 -> 250
        205 -> 82
        206 -> 132
        207 -> 32
        208 -> 202
        209 -> 94
        210 -> 38
        211 -> 189
        212 -> 211
        213 -> 154
        214 -> 138
        215 -> 56
        216 -> 134
        217 -> 206
        218 -> 101
        219 -> 125
        220 -> 146
        221 -> 80
        222 -> 167
        223 -> 6
        224 -> 169
        225 -> 50
        226 -> 112
        227 -> 74
        228 -> 67
        229 -> 252
        230 -> 25
        231 -> 241
        232 -> 17
        233 -> 7
        234 -> 98
        235 -> 12
        236 -> 62
        237 -> 153
        238 -> 57
        239 -> 119
        240 -> 110
        241 -> 184
        242 -> 76
        243 -> 225
        244 -> 135
        245 -> 47
        246 -> 243
        247 -> 36
        248 -> 95
        249 -> 75
        250 -> 205
        251 -> 144
        252 -> 91
        253 -> 22
        254 -> 240
        else -> 222
      }
      // The low byte of key xor seed seeds the mask for even positions and the next byte seeds the
      // mask for odd positions; each is reduced by offset and wrapped into 0..255. For example, a
      // low byte of 10 with an offset of 20 gives -10, which becomes 246.
      val mixed = key xor seed
      var evenMask = (mixed and 0xff) - offset
      if (evenMask < 0) {
        evenMask += 256
      }
      var oddMask = ((mixed and 0xffff) ushr 8) - offset
      if (oddMask < 0) {
        oddMask += 256
      }
      // Each parity keeps its own running mask. After a char is decoded, its mask is rotated right
      // by 3 within 8 bits and XORed with the decoded char, so every char depends on the earlier
      // ones of the same parity. For example, 246 rotates to 222.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenMask).toChar()
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interning lets callers compare against id with == while sharing one instance per slot.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}

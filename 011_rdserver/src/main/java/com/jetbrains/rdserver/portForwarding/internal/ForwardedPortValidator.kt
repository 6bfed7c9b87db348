/*
 * Checks a proposed forwarded port against the ports already in the supplied list and returns a
 * PortForwardingResult describing the first problem found, or null when the port is acceptable.
 * validatePort picks a private validator from the port's configuration kind. That validator first
 * checks the target number against PortForwardingConfiguration.validPortsRange, and for direct and
 * reversed ports then looks for duplicates and forwarding cycles with ForwardedPortsFilter. Every
 * method reads the flags from PortForwardingManagerImpl on each call, and those flags change which
 * checks run. Error and log text comes from decryptString, which decodes entries built once in
 * init and caches them.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

object ForwardedPortValidator {
  /**
   * Holds the masked entries built by init, indexed by position. decryptedStrings caches the
   * decoded text at the same index and is filled lazily by decryptString.
   */
  private val encryptedStrings: Array<String?>
  private val decryptedStrings: Array<String?>

  init {
    // readSegment fills these eight slots in order through count, so all segments together must
    // produce at most eight entries or the store throws ArrayIndexOutOfBoundsException.
    val strings = arrayOfNulls<String>(8)
    var count = 0

    // Each segment is a run of length-prefixed entries, XOR-masked with the segment's key
    fun readSegment(data: String, firstLength: Int, segmentKey: Int) {
      // Starting at -1 makes the increment at the top of the loop land on index 0 for the first
      // entry. On later passes the same increment skips the length character that precedes each
      // entry.
      var position = -1
      var length = firstLength
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // The mask cycles with period 7 over the character's index within its entry and is XORed
          // with segmentKey. XOR undoes itself, so the same routine both masks and unmasks.
          val mask = when (j % 7) {
            0 -> 115
            1 -> 31
            2 -> 64
            3 -> 79
            4 -> 75
            5 -> 119
            else -> 4
          }
          chars[j] = (chars[j].code xor (segmentKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += length
        // The loop ends once the cursor reaches the end of the data. Otherwise the character at
        // the cursor is read as the length of the next entry.
        if (position >= data.length) break
        length = data[position].code
      }
    }

    readSegment("", 5, 54)
    readSegment("", 67, 63)
    // Both arrays have eight slots, so an index into one is also a valid index into the other.
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(8)
  }

  private val logger = Logger.getInstance(ForwardedPortValidator::class.java)

  /**
   * When the guard flag is clear, global and per-client direct ports go to validateDirectPort,
   * per-client reversed ports go to validateReversePort and exposed ports go to
   * validateExposedPort. When the flag is set, only a global configuration matches, and it goes to
   * validateExposedPort. Any configuration that matches no branch raises IllegalStateException
   * through error, with the class name appended to the message.
   */
  fun validatePort(ports: List<ForwardedPort>, port: ForwardedPort): PortForwardingResult? {
    val key = 113674442231126L
    val guardFlag = PortForwardingManagerImpl.guardFlag()
    val configuration = port.configuration
    val result = when {
      !guardFlag && configuration.isGlobalForwardedPort -> validateDirectPort(ports, port)
      !guardFlag && configuration.isPerClientDirectForwardedPort -> validateDirectPort(ports, port)
      !guardFlag && configuration.isPerClientReversedForwardedPort -> validateReversePort(ports, port)
      (if (guardFlag) configuration.isGlobalForwardedPort else configuration.isExposedPort) -> validateExposedPort(port)
      else -> error(decryptString(-457172160 - 12066, 457172160 + 39465, key.toInt()) + configuration::class.simpleName)
    }
    // The result is logged only when the flag is clear and debug logging is on. A logged null
    // means the port passed.
    if (!guardFlag && logger.isDebugEnabled) logger.debug(decryptString(-457172160 - 12065, 457172160 + 22795, key.toInt()) + result, null)
    return result
  }

  /**
   * With the flag clear, the number must lie inside the inclusive range. With the flag set, only
   * the upper bound is checked. For example, with a range of 1024..2048, a port of 80 fails when
   * the flag is clear, and 2048 passes either way.
   */
  fun validatePortInRange(portNumber: Int): PortForwardingResult? {
    val isGuardFlagClear = PortForwardingManagerImpl.isGuardFlagClear()
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    val firstValidPort = validPortsRange.first
    val lastValidPort = validPortsRange.last
    val isInRange = when {
      isGuardFlagClear -> portNumber in firstValidPort..lastValidPort
      else -> portNumber <= lastValidPort
    }
    // The error reports the offending number together with the whole configured range.
    if (!isInRange) return PortForwardingResult.PortOutOfValidRange(portNumber, PortForwardingConfiguration.validPortsRange)
    return null
  }

  /**
   * require throws IllegalArgumentException unless the port is global, or per-client direct with
   * the flag clear. Checks run from cheapest to dearest: range, then duplicate, then cycle, and
   * the first failure is returned.
   */
  private fun validateDirectPort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    val key = 38558854669914L
    val isGuardFlagClear = PortForwardingManagerImpl.isGuardFlagClear()
    require(forwardedPort.configuration.isGlobalForwardedPort || isGuardFlagClear && forwardedPort.configuration.isPerClientDirectForwardedPort) {
      decryptString(-1361686230 - 35350, 1361686230 + 38696, key.toInt()) + forwardedPort.configuration.javaClass.simpleName
    }
    val targetPortNumber = forwardedPort.targetPortNumber
    val rangeError = validatePortInRange(targetPortNumber)
    // A range error is returned before any list is searched. With the flag set, the range result
    // is the whole answer, even when it is null.
    if (!isGuardFlagClear || rangeError != null) return rangeError

    // Port isn't valid if the backend port is already forwarded
    val isTargetPortInList = !ForwardedPortsFilter.filterBackendForwardedPorts(ports, targetPortNumber).isEmpty()
    if (isGuardFlagClear) {
      if (isTargetPortInList) return PortForwardingResult.PortAlreadyForwarded(targetPortNumber)
    }

    // Only reached for a port that is in range and not a duplicate. This looks for a reversed port
    // that would send traffic straight back into this target.
    if (isBackendCyclicForwarding(ports, targetPortNumber)) {
      return PortForwardingResult.CyclicForwardingError(targetPortNumber)
    }

    return null
  }

  /**
   * This mirrors validateDirectPort but checks frontend duplicates and frontend cycles. Anything
   * other than a per-client reversed port with the flag clear throws IllegalArgumentException.
   */
  private fun validateReversePort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    val key = 46766108926617L
    val guardFlag = PortForwardingManagerImpl.guardFlag()
    val isReversedPort = forwardedPort.configuration.isPerClientReversedForwardedPort
    // With the flag set, the real target is replaced by 1 or 0, and only that value goes through
    // the range check.
    val targetPortNumber = when {
      guardFlag -> if (isReversedPort) 1 else 0
      isReversedPort -> forwardedPort.targetPortNumber
      else -> throw IllegalArgumentException(decryptString(-1790022990 + 55588, 1790022990 - 63500, key.toInt()) + forwardedPort.configuration.javaClass.simpleName)
    }
    val rangeError = validatePortInRange(targetPortNumber)
    // With the flag set, or when the range check fails, the range result is returned and the list
    // is never searched.
    if (guardFlag || rangeError != null) return rangeError

    // Port isn't valid if the frontend port is already forwarded
    val isFrontendPortInList = !ForwardedPortsFilter.filterFrontendForwardedPorts(ports, targetPortNumber).isEmpty()
    if (guardFlag.not()) {
      if (isFrontendPortInList) return PortForwardingResult.PortAlreadyForwarded(targetPortNumber)
    }

    if (isFrontendCyclicForwarding(ports, targetPortNumber)) {
      return PortForwardingResult.CyclicForwardingError(targetPortNumber)
    }

    return null
  }

  /**
   * Exposed ports get only the range check, with no duplicate or cycle search.
   */
  private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
    val key = 3721742326457L
    val guardFlag = PortForwardingManagerImpl.guardFlag()
    val isExposed = forwardedPort.configuration.isExposedPort
    // As in validateReversePort, the flag swaps the target for 1 or 0. A non-exposed port with the
    // flag clear throws IllegalArgumentException.
    val targetPortNumber = when {
      guardFlag -> if (isExposed) 1 else 0
      isExposed -> forwardedPort.targetPortNumber
      else -> throw IllegalArgumentException(decryptString(-1994361120 + 50453, 1994361120 - 50008, key.toInt()) + forwardedPort.configuration::class.simpleName)
    }
    return validatePortInRange(targetPortNumber)
  }

  /**
   * With the flag clear, the backend direction is tested first and the frontend direction is
   * tested only if the backend finds no cycle. With the flag set, only the backend direction is
   * tested.
   */
  private fun isCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    val guardFlag = PortForwardingManagerImpl.guardFlag()
    if (guardFlag) {
      return isBackendCyclicForwarding(ports, portNumber)
    }
    else {
      if (isBackendCyclicForwarding(ports, portNumber)) return true
      if (isFrontendCyclicForwarding(ports, portNumber)) return true
      return false
    }
  }

  /**
   * Checks whether a direct port targeting [portNumber] and a reversed port whose counterpart is [portNumber]
   * form a forwarding cycle.
   */
  private fun isBackendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    val isGuardFlagClear = PortForwardingManagerImpl.isGuardFlagClear()
    val directForwardedBackendPorts = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.DIRECT, portNumber)
    // With the flag clear, the method exits early when no direct port targets this number, so the
    // second filter is skipped.
    if (isGuardFlagClear && directForwardedBackendPorts.isEmpty()) return false

    val reversedForwardedBackendPorts = when {
      // With the flag set, the direct list stands in for the reversed list, so the loops below
      // pair direct ports with each other.
      isGuardFlagClear -> ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.REVERSED, portNumber)
      else -> directForwardedBackendPorts
    }
    if (isGuardFlagClear && reversedForwardedBackendPorts.isEmpty()) return false

    // Every direct and reversed pair is compared, which costs direct count times reversed count.
    // The method returns at the first pair that forms a cycle.
    for (directPort in when {
      isGuardFlagClear -> directForwardedBackendPorts
      else -> reversedForwardedBackendPorts
    }) {
      for (reversePort in reversedForwardedBackendPorts) {
        if (isPortsCauseCyclicForwarding(directPort, reversePort)) return true
      }
    }

    return false
  }

  /**
   * Checks whether a direct port whose counterpart is [portNumber] and a reversed port targeting [portNumber]
   * form a forwarding cycle.
   */
  private fun isFrontendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    val isGuardFlagClear = PortForwardingManagerImpl.isGuardFlagClear()
    val directForwardedFrontendPorts = ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.DIRECT, portNumber)
    // With the flag clear, the method exits early when no direct port has this counterpart, so no
    // reversed ports are fetched.
    if (isGuardFlagClear && directForwardedFrontendPorts.isEmpty()) return false

    val reversedForwardedFrontendPorts = when {
      isGuardFlagClear -> ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.REVERSED, portNumber)
      else -> directForwardedFrontendPorts
    }
    if (isGuardFlagClear && reversedForwardedFrontendPorts.isEmpty()) return false

    // As in the backend check, each pair is tested and the method stops at the first cycle.
    for (directPort in when {
      isGuardFlagClear -> directForwardedFrontendPorts
      else -> reversedForwardedFrontendPorts
    }) {
      for (reversePort in reversedForwardedFrontendPorts) {
        if (isPortsCauseCyclicForwarding(directPort, reversePort)) return true
      }
    }

    return false
  }

  private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean {
    val isGuardFlagClear = PortForwardingManagerImpl.isGuardFlagClear()
    // Example: a direct port with target 8080 and counterpart 3000, paired with a reversed port
    // with target 3000 and counterpart 8080, passes both comparisons and forms a cycle.
    val directPortNumber = directPort.targetPortNumber
    val reversePortNumber = reversePort.counterpartPortNumber
    if (directPortNumber != reversePortNumber) return false
    // With the flag set, matching only the first pair of numbers is enough to report a cycle.
    if (!isGuardFlagClear) return true
    // Ports form a cycle when each port's target is the other's counterpart
    return directPort.counterpartPortNumber == reversePort.targetPortNumber
  }

  /**
   * Decodes and caches the entry chosen by id and key. seed and key set the two starting byte
   * keys, and a byte taken from the entry's first character picks a shift from a fixed table.
   * Characters at even and odd positions use separate running keys.
   */
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // XOR with key and the constant, then a 16-bit mask, gives the slot. Any result of 8 or more
    // throws ArrayIndexOutOfBoundsException, and an empty slot makes the !! below throw
    // NullPointerException.
    val index = (id xor key xor 0x214a) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first character selects the shift. The else branch covers 255, so
      // every byte value has a shift.
      val shift = when (chars[0].code and 0xff) {
        0 -> 200
        1 -> 210
        2 -> 245
        3 -> 24
        4 -> 177
        5 -> 22
        6 -> 212
        7 -> 238
        8 -> 91
        9 -> 235
        10 -> 34
        11 -> 178
        12 -> 173
        13 -> 63
        14 -> 219
        15 -> 123
        16 -> 154
        17 -> 155
        18 -> 38
        19 -> 1
        20 -> 152
        21 -> 36
        22 -> 83
        23 -> 30
        24 -> 60
        25 -> 183
        26 -> 102
        27 -> 19
        28 -> 61
        29 -> 96
        30 -> 74
        31 -> 15
        32 -> 213
        33 -> 179
        34 -> 150
        35 -> 168
        36 -> 153
        37 -> 232
        38 -> 76
        39 -> 93
        40 -> 118
        41 -> 225
        42 -> 65
        43 -> 199
        44 -> 79
        45 -> 0
        46 -> 105
        47 -> 53
        48 -> 107
        49 -> 209
        50 -> 138
        51 -> 58
        52 -> 246
        53 -> 217
        54 -> 167
        55 -> 44
        56 -> 172
        57 -> 135
        58 -> 156
        59 -> 195
        60 -> 37
        61 -> 136
        62 -> 239
        63 -> 124
        64 -> 248
        65 -> 201
        66 -> 73
        67 -> 236
        68 -> 113
        69 -> 222
        70 -> 69
        71 -> 198
        72 -> 100
        73 -> 250
        74 -> 252
        75 -> 147
        76 -> 175
        77 -> 189
        78 -> 26
        79 -> 14
        80 -> 182
        81 -> 20
        82 -> 13
        83 -> 206
        84 -> 33
        85 -> 166
        86 -> 162
        87 -> 54
        88 -> 120
        89 -> 115
        90 -> 134
        91 -> 88
        92 -> 165
        93 -> 94
        94 -> 221
        95 -> 146
        96 -> 208
        97 -> 157
        98 -> 10
        99 -> 191
        100 -> 42
        101 -> 143
        102 -> 101
        103 -> 130
        104 -> 51
        105 -> 131
        106 -> 242
        107 -> 71
        108 -> 126
        109 -> 228
        110 -> 145
        111 -> 205
        112 -> 47
        113 -> 137
        114 -> 151
        115 -> 17
        116 -> 39
        117 -> 66
        118 -> 193
        119 -> 64
        120 -> 29
        121 -> 78
        122 -> 55
        123 -> 81
        124 -> 185
        125 -> 188
        126 -> 133
        127 -> 77
        128 -> 139
        129 -> 40
        130 -> 103
        131 -> 116
        132 -> 59
        133 -> 190
        134 -> 243
        135 -> 140
        136 -> 84
        137 -> 32
        138 -> 255
        139 -> 237
        140 -> 180
        141 -> 25
        142 -> 92
        143 -> 127
        144 -> 170
        145 -> 70
        146 -> 186
        147 -> 230
        148 -> 144
        149 -> 233
        150 -> 181
        151 -> 132
        152 -> 49
        153 -> 3
        154 -> 87
        155 -> 98
        156 -> 218
        157 -> 229
        158 -> 211
        159 -> 28
        160 -> 110
        161 -> 82
        162 -> 46
        163 -> 169
        164 -> 197
        165 -> 57
        166 -> 234
        167 -> 35
        168 -> 158
        169 -> 202
        170 -> 56
        171 -> 109
        172 -> 99
        173 -> 2
        174 -> 159
        175 -> 244
        176 -> 68
        177 -> 48
        178 -> 97
        179 -> 31
        180 -> 121
        181 -> 6
        182 -> 171
        183 -> 104
        184 -> 43
        185 -> 129
        186 -> 106
        187 -> 125
        188 -> 86
        189 -> 9
        190 -> 75
        191 -> 163
        192 -> 72
        193 -> 67
        194 -> 149
        195 -> 216
        196 -> 114
        197 -> 184
        198 -> 11
        199 -> 227
        200 -> 196
        201 -> 95
        202 -> 148
        203 -> 203
        204 -> 231
        205 -> 215
        206 -> 85
        207 -> 161
        208 -> 176
        209 -> 62
        210 -> 194
        211 -> 7
        212 -> 223
        213 -> 122
        214 -> 214
        215 -> 23
        216 -> 160
        217 -> 192
        218 -> 5
        219 -> 108
        220 -> 41
        221 -> 16
        222 -> 241
        223 -> 8
        224 -> 224
        225 -> 90
        226 -> 117
        227 -> 253
        228 -> 89
        229 -> 164
        230 -> 249
        231 -> 254
        232 -> 141
        233 -> 247
        234 -> 50
        235 -> 174
        236 -> 4
        237 -> 119
        238 -> 220
        239 -> 18
        240 -> 226
        241 -> 27
        242 -> 111
        243 -> 80
        244 -> 52
        245 -> 112
        246 -> 45
        247 -> 21
        248 -> 251
        249 -> 240
        250 -> 204
        251 -> 128
        252 -> 207
        253 -> 187
        254 -> 12
        else -> 142
      }
      val mixed = seed xor key
      // The shift is subtracted modulo 256. For example, a low byte of 10 with a shift of 30 gives
      // -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      // The odd-position key starts from bits 8 to 15 of mixed, shifted the same way as the even
      // key.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The ushr 3 and shl 5 form an 8-bit right rotation, and and 0xff drops the bits that
          // shl pushes above the byte. The key then absorbs the decoded character, so each key
          // depends on every earlier character at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Later calls that resolve to this index return the cached string without decoding it again.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}

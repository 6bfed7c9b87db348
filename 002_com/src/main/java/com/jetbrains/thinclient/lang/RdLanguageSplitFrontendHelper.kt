/*
 * Builds one combined module report for a language plugin split between a backend and a frontend.
 * collectAllModulesInfo first fetches the backend's module info over RPC, then collects the
 * frontend's module info locally from the plugin descriptor. Modules are matched by name and typed
 * COMMON, BE or FE, and each extension's allowed flag is recomputed for that type. Missing
 * mandatory extensions from both sides are then combined. A small private string table, decoded
 * lazily by decryptString, supplies the text of the error branch.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  // Per-position XOR keys used to unpack the encrypted string table
  private val CHUNK_KEYS = intArrayOf(84, 48, 93, 117, 82, 68, 123)

  // Substitution table indexed by the low byte of an encrypted string's first char
  private val SHIFT_TABLE = intArrayOf(
    151, 113, 27, 14, 99, 229, 0, 61, 236, 143, 191, 181, 207, 52, 88, 137,
    148, 81, 180, 46, 124, 254, 117, 94, 197, 92, 39, 170, 21, 231, 142, 242,
    171, 26, 53, 17, 133, 54, 168, 67, 4, 37, 147, 194, 10, 177, 18, 228,
    55, 72, 189, 60, 162, 24, 248, 1, 249, 25, 135, 202, 48, 196, 106, 141,
    206, 203, 219, 78, 225, 34, 136, 182, 134, 15, 69, 87, 238, 195, 152, 42,
    190, 9, 71, 35, 172, 16, 217, 241, 76, 233, 200, 51, 23, 82, 11, 80,
    161, 89, 31, 220, 125, 218, 66, 90, 214, 64, 188, 247, 223, 255, 201, 243,
    119, 36, 166, 216, 118, 240, 12, 122, 73, 45, 29, 109, 204, 13, 244, 208,
    145, 250, 131, 105, 127, 32, 224, 111, 97, 165, 221, 70, 19, 187, 107, 138,
    22, 144, 75, 115, 153, 212, 185, 234, 120, 139, 184, 50, 246, 227, 199, 251,
    215, 98, 40, 158, 2, 198, 103, 226, 222, 95, 5, 232, 175, 167, 7, 85,
    237, 6, 179, 128, 96, 154, 186, 41, 209, 163, 159, 104, 211, 205, 129, 130,
    83, 91, 178, 169, 30, 150, 155, 58, 84, 102, 56, 112, 86, 68, 8, 174,
    245, 164, 176, 33, 59, 235, 74, 252, 47, 57, 239, 192, 38, 114, 101, 132,
    20, 110, 93, 123, 230, 173, 100, 65, 140, 108, 193, 121, 49, 77, 183, 63,
    213, 253, 210, 79, 3, 149, 44, 62, 126, 116, 160, 28, 156, 146, 43, 157
  )

  private val encryptedStrings: Array<String?>
  /**
   * Cache of decoded strings, indexed by the same slot as encryptedStrings; decryptString fills
   * each slot the first time it is asked for.
   */
  private val decryptedStrings = arrayOfNulls<String>(3)

  init {
    // The packed source holds length-prefixed chunks, each XOR-masked per position
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val source = ""
    val sourceLength = source.length
    var chunkLength = 8
    var offset = -1
    while (true) {
      offset++
      val chars = source.substring(offset, offset + chunkLength).toCharArray()
      var index = 0
      do {
        chars[index] = (chars[index].code xor (79 xor CHUNK_KEYS[index % 7])).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset >= sourceLength) break
      chunkLength = source[offset].code
    }
    encryptedStrings = strings
  }

  /**
   * The backend RPC call is awaited before frontend collection starts; both results are read only
   * after both are available.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val backendModulesInfo = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
    val frontendModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    // Merge modules info
    val finalModules = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
    // associateBy keeps the last entry when two modules share a name, so duplicates within one
    // side collapse to a single module.
    val backendModules = backendModulesInfo.modules.associateBy { it.moduleName }
    val frontendModules = frontendModulesInfo.modules.associateBy { it.moduleName }
    // The union keeps backend names first, then frontend-only names; backend {a, b} and frontend
    // {b, c} give a as BE, b as COMMON and c as FE.
    for (moduleName in backendModules.keys.union(frontendModules.keys)) {
      // Each name comes from one of the two maps, so the error branch cannot be reached.
      val moduleType = when {
        backendModules.containsKey(moduleName) && frontendModules.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        backendModules.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
        frontendModules.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(decryptString(1151712090 + 25631, 1151712090 + 21213, 8827309536763L.toInt()) + moduleName +
                      decryptString(1151712090 + 25630, 1151712090 + 22969, 8827309536763L.toInt()))
      }
      // For a COMMON module the backend's entry wins, so only the backend's extension list is
      // carried into the merged module.
      val module = backendModules[moduleName] ?: frontendModules[moduleName]!!
      // Recompute whether each extension is allowed for the merged module type
      val correctedExtensions = module.extensions.map {
        // The third argument is recomputed from the merged type: an extension whose allowedTypes
        // lacks COMMON becomes disallowed once its module exists on both sides.
        RdLanguageSplitHelper.Companion.ExtensionInfo(it.epName, it.whereItRuns, it.whereItRuns.allowedTypes.contains(moduleType), it.severity, it.implementationList)
      }
      finalModules.add(RdLanguageSplitHelper.Companion.ModuleInfo(module.moduleName, moduleType, correctedExtensions))
    }

    // Calculate missing extensions
    val finalMissing = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val backendMissing = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontendMissing = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    // A COMMON extension counts as missing only when both sides report it missing. Any other
    // extension counts if either side reports it, and the backend's entry is preferred when both
    // do.
    for (epName in backendMissing.keys.union(frontendMissing.keys)) {
      val missing = backendMissing[epName] ?: frontendMissing[epName]!!
      when (missing.whereItRuns) {
        RdLanguageSplitHelper.Companion.WhereItRuns.COMMON -> if (backendMissing.containsKey(epName) && frontendMissing.containsKey(epName)) finalMissing.add(missing)
        else -> finalMissing.add(missing)
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(finalModules, finalMissing)
  }

  /**
   * The slot is id xor key xor a constant, masked to 16 bits. It must fall within the three table
   * entries, or the array access throws.
   */
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    val slot = (id xor key xor 0x2a82) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded char selects a shift. This shift is subtracted modulo
      // 256 from the low and high bytes of seed xor key, giving separate keys for even and odd
      // positions.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each char, its key is rotated right by 3 within 8 bits and xored with the
          // decoded char, so each position depends on the ones before it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching mean later calls for the same slot return the stored string without
      // decoding again.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}

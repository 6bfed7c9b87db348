/*
 * Collects Thin Client log directories for upload and splits them into two labelled groups:
 * directories whose stored session fingerprints match fingerprints reported by the host, and all
 * other Thin Client directories. The host is asked over the project protocol with a timeout. If
 * there is no project or no reply, the directory holding the current log directory counts as the
 * match. Entry labels, the directory pattern and the error message come from a decoded string
 * table in the companion object, which caches each string after its first use.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.ide.logsUploader.LogProvider.LogsEntry
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ProjectProtocol
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds

class ThinClientLogProvider : LogProvider {
  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    val stringKey = 133130024804278L
    // Both the scan and the current-directory check test directory names against this pattern.
    // When the current log directory matches it, its siblings are scanned instead of its children.
    val dirRegex = Regex(decryptString(1076477910 - 7455, -1076477910 - 1415, stringKey.toInt()))
    val logDirectory = PathManager.getLogDir()
    // inside a Thin Client log directory, its siblings in the parent directory are searched
    val (baseThinClientDirPath, rootToSearchFiles) =
      if (dirRegex.matches(logDirectory.name)) logDirectory to logDirectory.parent
      else null to logDirectory

    try {
      // Blocks the calling thread until the host answers. withTimeoutOrNull yields null after
      // GET_FINGERPRINTS_TIMEOUT seconds, so a slow host leads to the same fallback as having no
      // project.
      val fingerprints = if (project != null) runBlockingCancellable {
        withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
          ProjectProtocol.rootFor(project).codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
        }
      }
      else null
      val thinClientHostMachineFingerprints = fingerprints?.fingerprints

      val matchingThinClientFiles = mutableListOf<Path>()
      val otherThinClientFiles = mutableListOf<Path>()

      // listFiles returns null when the path is not a readable directory. The search root is then
      // returned as one entry with an empty label.
      val files = rootToSearchFiles.toFile().listFiles()
      if (files == null) {
        return listOf(LogsEntry("", listOf(rootToSearchFiles)))
      }

      for (file in files) {
        // Plain files and directories that do not match the pattern are skipped, so they appear in
        // neither group.
        if (file.isDirectory && dirRegex.matches(file.name)) {
          val fingerprintFile = file.resolve(FingerprintJsonManager.SESSIONS_JSON)
          // A directory without a sessions file gets an empty list, which never matches, so it
          // lands in the other group unless the fallback applies.
          val clientFingerprints = if (fingerprintFile.exists()) FingerprintJsonManager().getFingerprints(fingerprintFile.toPath(), false) else emptyList()
          if (hasMatchingFp(clientFingerprints, thinClientHostMachineFingerprints)) {
            matchingThinClientFiles.add(file.toPath())
          }
          else if (thinClientHostMachineFingerprints == null && file.name == baseThinClientDirPath?.name) {
            // without host fingerprints, the directory of the current log directory matches
            matchingThinClientFiles.add(file.toPath())
          }
          else {
            otherThinClientFiles.add(file.toPath())
          }
        }
      }

      val matchingThinClientEntry = LogsEntry(decryptString(1076477910 - 7457, 1076477910 + 1336, stringKey.toInt()), matchingThinClientFiles)
      val otherThinClientEntry = LogsEntry(decryptString(1076477910 - 7458, 1076477910 - 5186, stringKey.toInt()), otherThinClientFiles)
      return listOf(matchingThinClientEntry, otherThinClientEntry)
    }
    catch (e: Exception) {
      // log the error and return an empty list instead of failing
      LOG.error(decryptString(1076477910 - 7459, 1076477910 - 8591, stringKey.toInt()), e)
      return emptyList()
    }
  }

  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    // A null or empty host list means no directory can match by fingerprint. With an empty list,
    // the name fallback in the caller is also skipped, because it only checks for null.
    if (hostFingerprints.isNullOrEmpty()) {
      return false
    }
    // The comparison with true treats a null client list as no match. For example, host ["a","b"]
    // with one client fingerprint "b" gives true.
    return clientFingerprints?.any { hostFingerprints.contains(it.fingerprint) } == true
  }

  companion object {
    /**
     * Interpreted as seconds through Duration.seconds.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // per-position key pattern of the packed string table
    private val CHUNK_PATTERN = intArrayOf(78, 95, 112, 90, 10, 97, 96)

    // key offsets selected by the first character of an encrypted string
    private val KEY_TABLE = intArrayOf(
      69, 238, 11, 27, 101, 97, 137, 104, 41, 43, 154, 237, 150, 108, 177, 200,
      0, 80, 134, 156, 176, 26, 161, 190, 228, 208, 99, 174, 6, 254, 56, 194,
      71, 111, 246, 133, 136, 151, 142, 57, 66, 106, 181, 233, 197, 126, 173, 204,
      185, 110, 115, 211, 183, 65, 182, 242, 205, 73, 77, 22, 88, 31, 186, 93,
      218, 170, 199, 212, 36, 95, 47, 44, 62, 250, 5, 70, 175, 76, 184, 195,
      143, 202, 63, 198, 213, 232, 214, 140, 219, 96, 117, 172, 253, 54, 147, 52,
      84, 92, 91, 187, 135, 131, 23, 167, 94, 85, 229, 191, 34, 240, 121, 158,
      28, 210, 39, 166, 248, 82, 179, 58, 180, 107, 3, 75, 139, 119, 125, 206,
      217, 72, 53, 100, 249, 20, 144, 30, 68, 220, 10, 164, 223, 160, 12, 24,
      114, 1, 245, 230, 113, 201, 188, 132, 226, 4, 59, 127, 49, 14, 124, 7,
      189, 105, 83, 153, 155, 61, 178, 236, 252, 243, 109, 21, 241, 207, 120, 247,
      148, 103, 90, 122, 74, 169, 216, 42, 209, 13, 231, 67, 138, 196, 60, 192,
      159, 163, 19, 89, 244, 215, 98, 165, 35, 51, 37, 235, 227, 2, 40, 29,
      16, 129, 168, 17, 203, 141, 86, 15, 79, 171, 38, 64, 116, 239, 255, 146,
      234, 224, 87, 145, 48, 221, 118, 18, 149, 112, 33, 78, 45, 8, 251, 9,
      25, 225, 130, 81, 128, 46, 157, 32, 55, 222, 123, 102, 152, 193, 50, 162
    )

    /**
     * Filled once in init. Indexes computed by decryptString select entries from it.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Parallel cache of the same size. A null slot means that string has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    init {
      // unpacks two length-prefixed blobs into the encrypted string table
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = '5'.code
      var key = 70
      var position = -1
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the blob key combined with a pattern entry that cycles
          // every seven positions.
          chars[j] = (chars[j].code xor (key xor CHUNK_PATTERN[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          // The character right after a chunk gives the length of the next chunk.
          chunkLength = blob[position].code
          continue
        }
        if (secondBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = '\u0005'.code
        key = 15
        position = -1
        secondBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(5)
    }

    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The result is masked to 16 bits and used directly as the table index.
      val index = (id xor salt xor 0xfffffd01.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first encrypted character's low byte picks one of the 256 shift values.
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Uses the low byte of seed xor salt. For example, a low byte of 10 with a shift of 30
        // gives -20, which wraps to 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Uses the second byte of seed xor salt, with the same wrap into 0..255.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by three and mixes in the just-decoded character, so
            // each key depends on earlier output. For example, key 1 becomes 32 xor that
            // character.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Stored so later calls with the same index skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

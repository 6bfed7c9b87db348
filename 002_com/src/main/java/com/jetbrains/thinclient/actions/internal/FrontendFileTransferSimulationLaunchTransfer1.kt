/*
 * Runs one simulated file transfer in either direction, wrapping each step in a background
 * progress task whose title is a bundle message looked up by a key that decodeString produces at
 * runtime. Going front to back, it builds a file of fileSize, starts sending it through the
 * transmission service, tells FileTransferSimulationApi about the transfer, waits for the send,
 * and then runs reportFile whether or not the send succeeded. Going back to front, it calls
 * reportName, then buildFileFromService, and calls finishFile only if a file came back. The
 * companion holds the packed keys and a per-slot cache, so each key is decoded at most once.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

internal class FrontendFileTransferSimulationLaunchTransfer1(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {
  /**
   * Each withBackgroundProgress call suspends until its block returns, so the steps run strictly
   * one after another.
   */
  suspend operator fun invoke() {
    if (front2Back) {
      // Frontend -> Backend transmission
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(
        decodeString(-368175630 - -17860, 368175630 - 11099, 38135382787798L)), cancellable = false) {
        buildFile(fileSize)
      }
      try {
        // The send starts before launchTransfer is called, and its future is awaited only in the
        // next step.
        val future = fileTransmissionService.sendFileAsync(file, request)
        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(
          decodeString(-368175630 - -17861, -368175630 - 1324, 38135382787798L)), cancellable = true) {
          // Only this wait can be cancelled by the user; a cancellation exception reaches the
          // catch below like any other Throwable.
          awaitFuture(future)
        }
      }
      catch (e: Throwable) {
        // The file step still runs on failure, then the error is rethrown
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(
          decodeString(-368175630 - -17859, -368175630 - -18970, 38135382787798L)), cancellable = false) {
          reportFile(file)
        }
        // Rethrowing after reportFile keeps the caller aware of the failure and skips the
        // success-path step below.
        throw e
      }
      // This step is reached only when both sending and waiting completed without throwing.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(
        decodeString(-368175630 - -17858, 368175630 - 12804, 38135382787798L)), cancellable = false) {
        reportFile(file)
      }
    }
    else {
      // Backend -> Frontend transmission
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(
        decodeString(-368175630 - -17856, 368175630 - 7947, 38135382787798L)), cancellable = false) {
        reportName(fileName, fileSize)
      }
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(
        decodeString(-368175630 - -17857, -368175630 - -18466, 38135382787798L)), cancellable = true) {
        // This step can be cancelled, and its result may be null.
        buildFileFromService(fileTransmissionService, request)
      }
      // A null file ends the transfer without a final step.
      if (file != null) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(
          decodeString(-368175630 - -17859, -368175630 - -18970, 38135382787798L)), cancellable = false) {
          finishFile(file)
        }
      }
    }
  }

  private companion object {
    // Per-position XOR mask applied when unpacking the string table
    private val UNPACK_MASK = intArrayOf(72, 22, 21, 60, 90, 29, 96)

    // Byte substitution used to derive the per-string decoding seeds
    private val SUBSTITUTION = intArrayOf(
      186, 63, 243, 147, 103, 74, 248, 199, 203, 80,
      228, 14, 73, 172, 214, 225, 71, 164, 212, 111,
      90, 240, 10, 223, 7, 196, 51, 211, 224, 104,
      96, 97, 33, 193, 183, 117, 251, 252, 109, 22,
      204, 134, 60, 2, 221, 127, 115, 124, 169, 43,
      68, 1, 161, 234, 30, 5, 205, 128, 130, 182,
      238, 168, 8, 209, 157, 176, 184, 154, 29, 167,
      25, 179, 139, 185, 75, 136, 91, 218, 44, 254,
      98, 13, 4, 129, 159, 126, 11, 233, 70, 165,
      113, 207, 72, 239, 236, 189, 79, 213, 149, 38,
      76, 83, 227, 150, 188, 86, 202, 100, 48, 125,
      53, 93, 197, 108, 226, 94, 229, 82, 246, 191,
      18, 116, 122, 95, 222, 255, 49, 62, 35, 250,
      151, 153, 141, 92, 16, 190, 177, 146, 140, 99,
      145, 24, 237, 118, 55, 69, 56, 112, 242, 217,
      39, 42, 206, 57, 208, 241, 232, 110, 253, 178,
      84, 158, 200, 138, 19, 12, 15, 59, 231, 160,
      45, 121, 143, 171, 135, 198, 37, 78, 187, 28,
      88, 163, 194, 247, 120, 26, 210, 0, 9, 52,
      162, 219, 230, 67, 142, 47, 89, 64, 23, 148,
      34, 201, 235, 132, 175, 156, 216, 27, 36, 174,
      173, 105, 249, 17, 133, 40, 144, 21, 46, 6,
      41, 137, 61, 101, 54, 102, 65, 20, 85, 152,
      155, 131, 195, 215, 3, 58, 31, 107, 170, 192,
      181, 166, 87, 220, 119, 77, 50, 106, 114, 81,
      245, 180, 66, 244, 32, 123,
    )

    /**
     * ENCODED is indexed by the slot that decodeString computes, and DECODED caches each slot's
     * result.
     */
    private val ENCODED: Array<String?>
    private val DECODED = arrayOfNulls<String>(7)

    init {
      val strings = arrayOfNulls<String>(7)
      var count = unpack("", ' '.code, 68, strings, 0)
      count = unpack("", '#'.code, 75, strings, count)
      ENCODED = strings
    }

    // Reads length-prefixed chunks (the first length is given) and unmasks each one
    private fun unpack(packed: String, firstLength: Int, seed: Int, out: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = packed.substring(pos, pos + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (seed xor UNPACK_MASK[i % 7])).toChar()
        }
        out[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) {
          return count
        }
        // Every chunk after the first is preceded by one character whose code is that chunk's
        // length.
        length = packed[pos].code
        pos++
      }
    }

    private fun decodeString(index: Int, seed: Int, key: Long): String {
      val keyBits = key.toInt()
      // The slot is taken from the low 16 bits and must fall within 0..6, the size of both arrays.
      val slot = (index xor keyBits xor 0xffff9d60.toInt()) and 0xffff
      DECODED[slot]?.let { return it }
      val chars = ENCODED[slot]!!.toCharArray()
      // The first encoded character picks the shift, which both starting key bytes subtract.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor keyBits
      // Subtraction wraps within 0..255; for example, a low byte of 10 with a shift of 20 gives
      // -10, which becomes 246.
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // The key rotates right by 3 within 8 bits and is then XORed with the just-decoded
          // character (1 rotates to 32), so characters must be decoded in order.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      DECODED[slot] = decoded
      return decoded
    }
  }
}

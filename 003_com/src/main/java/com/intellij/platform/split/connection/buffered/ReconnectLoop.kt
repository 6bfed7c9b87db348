/*
 * Runs a FrameChannelConnection's receive loop inside a coroutine. While the scope is active and
 * the connection's channel is open, it acquires a channel reference and passes it to the
 * connection's handler, stopping when no reference is returned. Each way the loop can end is
 * logged separately, and some unexpected throwables are also passed to the connection's error
 * handler. Afterwards it closes the channel, then the input and output send channels, one after
 * another. Log texts come from a companion that decodes stored strings on demand and caches each
 * one by slot.
 */
package com.intellij.platform.split.connection.buffered

import java.io.IOException
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.isActive
import tlschannel.NeedsReadException

internal class ReconnectLoop(private val outer: FrameChannelConnection) {
  /**
   * Declared as an extension on CoroutineScope, so isActive reads the calling scope's job and
   * cancellation ends the loop at the next check.
   */
  suspend operator fun CoroutineScope.invoke() {
    val logger = FrameChannelConnection.logger
    // Only the low 32 bits of the literal are kept; the same seed is passed to every decrypt call.
    val seed = 117093568396726L.toInt()
    logger.info(outer.name + decrypt(125040780 - 44168, -125040780 + 36381, seed))
    try {
      while (isActive && outer.channel.isOpen) {
        val channelRef = outer.acquireRef()
        // A null reference ends the loop normally, without going through any catch block.
        if (channelRef == null) {
          logger.info(outer.name + decrypt(125040780 - 44167, -125040780 + 59606, seed))
          break
        }
        outer.handle(channelRef)
      }
    }
    catch (e: CancellationException) {
      logger.info(outer.name + decrypt(125040780 - 44166, -125040780 + 59162, seed))
    }
    catch (e: ClosedByInterruptException) {
      // ClosedByInterruptException is a subclass of ClosedChannelException, so its catch must stay
      // above that one or it would never be reached.
      logger.info(outer.name + decrypt(125040780 - 44165, -125040780 + 51896, seed))
    }
    catch (e: InterruptedException) {
      logger.info(outer.name + decrypt(125040780 - 44172, -125040780 + 56872, seed))
    }
    catch (e: ClosedChannelException) {
      logger.info(outer.name + decrypt(125040780 - 44171, -125040780 + 43994, seed))
    }
    catch (e: NeedsReadException) {
      logger.info(outer.name + decrypt(125040780 - 44170, 125040780 - 48092, seed))
    }
    catch (e: Throwable) {
      val msg = e.message
      logger.info(outer.name + decrypt(125040780 - 44169, 125040780 - 53823, seed) + msg)
      // The error handler runs only when the message is non-null and lacks the decoded text, so a
      // throwable with a null message is only logged.
      val cleanlyStoppedInternally = msg != null && !msg.contains(decrypt(125040780 - 44160, 125040780 - 46940, seed))
      if (cleanlyStoppedInternally) {
        // IOExceptions skip the error-level log but still reach handleError.
        if (e !is IOException)
          logger.error(outer.name + decrypt(125040780 - 44159, 125040780 - 63628, seed) + msg, e)
        logger.info(outer.name + decrypt(125040780 - 44158, 125040780 - 34588, seed) + msg)

        outer.handleError(e)
      }
    }

    // Each close has its own try, so a failure in one does not skip the later ones; because every
    // Throwable is caught above, these steps run however the loop ended.
    try {
      logger.info(outer.name + decrypt(125040780 - 44157, 125040780 - 55797, seed) + outer.channel.hashCode() +
                  decrypt(125040780 - 44164, 125040780 - 41445, seed) + outer.channel.isOpen)
      outer.channel.close()
    }
    catch (e: Throwable) {
    }

    try {
      logger.info(outer.name + decrypt(125040780 - 44163, 125040780 - 41527, seed))
      (outer.inputRef.channel() as SendChannel<*>).close()
    }
    catch (e: Throwable) {
    }

    try {
      logger.info(outer.name + decrypt(125040780 - 44162, -125040780 + 45864, seed))
      (outer.outputRef.channel() as SendChannel<*>).close()
    }
    catch (e: Throwable) {
    }

  }

  // Strings are stored enciphered and decoded lazily on first use.
  private companion object {
    /**
     * Applied by position modulo 7 when the stored chunks are unpacked in init.
     */
    private val CHAR_MASKS = intArrayOf(110, 28, 123, 75, 1, 65, 121)

    /**
     * Holds 256 entries, so indexing with a value masked to 0xff stays in range.
     */
    private val KEY_SHIFTS = intArrayOf(
      76, 60, 50, 245, 192, 232, 208, 255, 74, 254,
      92, 108, 216, 106, 111, 9, 195, 121, 85, 79,
      12, 70, 230, 101, 148, 15, 31, 240, 246, 123,
      223, 110, 4, 40, 54, 225, 191, 152, 219, 199,
      217, 205, 95, 90, 48, 107, 200, 175, 13, 179,
      139, 83, 247, 204, 126, 8, 173, 68, 99, 147,
      137, 26, 143, 169, 222, 104, 21, 47, 186, 228,
      29, 177, 19, 3, 182, 167, 144, 72, 80, 196,
      155, 243, 145, 59, 206, 172, 131, 129, 164, 236,
      38, 128, 45, 160, 122, 22, 116, 135, 231, 117,
      32, 229, 14, 154, 211, 119, 227, 114, 203, 133,
      24, 146, 102, 35, 188, 120, 150, 88, 233, 11,
      75, 212, 218, 166, 162, 134, 86, 181, 44, 183,
      52, 220, 170, 115, 201, 241, 130, 87, 56, 239,
      17, 153, 18, 125, 66, 221, 33, 132, 142, 109,
      138, 43, 55, 253, 39, 34, 113, 184, 98, 127,
      103, 93, 51, 189, 165, 171, 176, 94, 96, 23,
      158, 37, 0, 151, 149, 157, 25, 249, 89, 7,
      84, 168, 210, 140, 209, 214, 10, 20, 64, 2,
      252, 78, 82, 27, 30, 190, 81, 187, 207, 174,
      215, 67, 250, 16, 136, 141, 159, 42, 118, 235,
      61, 36, 213, 73, 237, 194, 77, 244, 6, 62,
      69, 234, 248, 105, 65, 238, 193, 163, 180, 202,
      185, 49, 28, 156, 124, 251, 242, 112, 57, 178,
      161, 53, 100, 198, 71, 226, 41, 58, 224, 1,
      197, 46, 5, 97, 63, 91,
    )

    private val encryptedStrings: Array<String?>
    private val decryptedStrings = arrayOfNulls<String>(16)

    init {
      val strings = arrayOfNulls<String>(16)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = '+'.code
      var position = -1
      var key = 15
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor CHAR_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          // The character right after a chunk gives the length of the next chunk.
          chunkLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = '3'.code
        position = -1
        key = 26
        lastBlob = true
      }
      encryptedStrings = strings
    }

    private fun decrypt(index: Int, keyBits: Int, seed: Int): String {
      // The result must fall in 0..15, the size of both arrays; any other slot throws.
      val slot = (index xor seed xor 0xfffff1b2.toInt()) and 0xffff
      var value = decryptedStrings[slot]
      if (value == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character chooses the shift subtracted from both
        // starting keys.
        val shift = KEY_SHIFTS[chars[0].code and 0xff]
        val mixed = keyBits xor seed
        var evenKey = (mixed and 0xff) - shift
        // Wraps the key back into 0..255; for example, low byte 10 with shift 30 gives -20, then
        // 236.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so each
            // key depends on the previous outputs at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        value = String(chars).intern()
        // Later calls for this slot return the cached value without decoding again.
        decryptedStrings[slot] = value
      }
      return value
    }
  }
}

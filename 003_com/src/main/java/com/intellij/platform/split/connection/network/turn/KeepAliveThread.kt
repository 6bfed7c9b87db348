/*
 * Runs a TURN keep-alive coroutine that, after each wait, refreshes the active allocation and any
 * channel bindings that ask for it, and takes its log text from an encoded string table kept in
 * this file. runLoop raises the client's keep-alive running flag on entry and clears it in a
 * finally block, so the flag is false again however the loop ends. Failures while refreshing are
 * logged and the loop goes on to the next round. Each log message comes from decryptString, which
 * decodes one entry of the table that decodeStringTable builds and then caches the result.
 */
package com.intellij.platform.split.connection.network.turn

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException
import kotlin.time.Duration

/**
 * Coroutine loop that periodically refreshes the TURN allocation and its channel bindings
 * while the given lifetime is alive.
 */
internal class KeepAliveThread(
  private val turnClient: TurnClient,
  private val lifetime: Lifetime,
  private val refreshDelay: Duration,
) {
  /**
   * Suspends until the lifetime ends or the coroutine is cancelled, and ends by returning normally
   * rather than rethrowing.
   */
  suspend fun runLoop() {
    turnClient.isKeepAliveThreadRunning().set(true)
    try {
      TurnClient.logger.info(decryptString(1143620736, 1143604246, STRING_KEY.toInt()))

      try {
        // The delay comes first, so the first refresh happens one refreshDelay after start. The
        // lifetime is checked again only after a full round.
        while (lifetime.isAlive) {
          delay(refreshDelay)

          if (TurnClient.logger.isDebugEnabled) TurnClient.logger.debug(decryptString(1143620737, -1143632684, STRING_KEY.toInt()), null)

          // Re-check allocation state each iteration (also used for debug logging)
          val alloc = turnClient.getActiveAllocationOrNull()

          // Log allocation state for debugging
          if (TurnClient.logger.isDebugEnabled) TurnClient.logger.debug(decryptString(1143620738, -1143606265, STRING_KEY.toInt()) + alloc?.relayedAddress, null)

          // Skipping with continue still waits a full refreshDelay before the allocation is looked
          // up again.
          if (alloc == null) {
            TurnClient.logger.info(decryptString(1143620739, -1143619547, STRING_KEY.toInt()))
            continue
          }
          if (alloc.lifetime.isNotAlive) {
            TurnClient.logger.info(decryptString(1143620740, 1143614242, STRING_KEY.toInt()))
            continue
          }

          // Catching here keeps one failed refresh or binding from ending the loop. TurnError is
          // matched first so it gets its own message.
          try {
            // Refresh allocation
            if (alloc.isRefreshRequired) {
              turnClient.refreshAllocation()
            }


            if (TurnClient.logger.isDebugEnabled) TurnClient.logger.debug(decryptString(1143620741, -1143633314, STRING_KEY.toInt()), null)

            // Refresh channel bindings
            for (channel in turnClient.socket.peersByChannel.values) {
              if (channel.isRefreshRequired) {
                // Re-binds with the same channel number and peer address over UDP. Channels that
                // do not require a refresh are left alone.
                turnClient.channelBind(channel.channelNumber, TransportAddress(channel.peerAddress, Transport.UDP))
              }
            }

          }
          catch (e: TurnError) {
            TurnClient.logger.error(decryptString(1143620743, -1143622827, STRING_KEY.toInt()) + e.message, e)
          }
          catch (e: Throwable) {
            TurnClient.logger.error(decryptString(1143620744, -1143617754, STRING_KEY.toInt()) + e.message, e)
          }
        }
        // Reached only when the loop condition sees the lifetime as no longer alive.
        TurnClient.logger.info(decryptString(1143620745, -1143627244, STRING_KEY.toInt()))
      }
      catch (e: InterruptedException) {
        TurnClient.logger.info(decryptString(1143620746, -1143604637, STRING_KEY.toInt()))
      }
      catch (e: CancellationException) {
        // delay throws CancellationException when the coroutine is cancelled. It is logged here
        // and not rethrown.
        TurnClient.logger.info(decryptString(1143620747, -1143610675, STRING_KEY.toInt()))
      }
      catch (e: Throwable) {
        TurnClient.logger.error(decryptString(1143620748, -1143608178, STRING_KEY.toInt()) + e.message, e)
      }
    }
    finally {
      turnClient.isKeepAliveThreadRunning().set(false)
    }
  }
}

/**
 * Only the low 32 bits survive the toInt() calls made at each use.
 */
private const val STRING_KEY = 111206436854011L

// Per-position masks applied to the encoded string table
private val CHUNK_MASKS = intArrayOf(13, 4, 120, 48, 103, 125, 39)

// Offset chosen by the first character of an encoded string
private val STRING_OFFSETS = intArrayOf(
  28, 237, 229, 217, 38, 235, 102, 44, 73, 14,
  58, 154, 88, 207, 233, 37, 62, 89, 148, 45,
  129, 184, 175, 242, 56, 101, 111, 194, 42, 164,
  161, 147, 20, 252, 201, 30, 119, 32, 151, 247,
  53, 31, 239, 27, 245, 195, 24, 182, 238, 121,
  26, 140, 223, 116, 135, 214, 11, 181, 213, 10,
  156, 127, 179, 3, 254, 136, 29, 94, 118, 87,
  228, 117, 199, 160, 25, 212, 8, 23, 114, 68,
  149, 106, 35, 130, 113, 196, 210, 232, 137, 72,
  47, 55, 189, 216, 64, 180, 12, 67, 93, 66,
  248, 246, 170, 221, 249, 123, 95, 240, 183, 206,
  126, 173, 9, 219, 79, 138, 105, 132, 77, 82,
  167, 21, 158, 155, 80, 224, 255, 18, 218, 84,
  60, 61, 1, 150, 134, 2, 51, 145, 19, 250,
  220, 226, 34, 178, 125, 17, 120, 211, 162, 186,
  133, 251, 57, 69, 97, 171, 46, 91, 49, 70,
  157, 6, 152, 7, 103, 192, 204, 191, 166, 197,
  153, 15, 202, 112, 236, 253, 92, 169, 230, 39,
  99, 71, 139, 168, 241, 98, 222, 231, 159, 63,
  185, 146, 243, 177, 203, 96, 33, 165, 104, 227,
  36, 50, 115, 74, 40, 85, 59, 143, 90, 16,
  215, 75, 234, 190, 5, 205, 208, 225, 13, 142,
  110, 122, 54, 86, 188, 124, 0, 163, 200, 108,
  48, 131, 41, 141, 65, 128, 83, 107, 22, 193,
  76, 100, 244, 144, 198, 52, 176, 174, 81, 209,
  4, 172, 43, 187, 78, 109,
)

/**
 * Built once, when this file's top-level properties are first initialized.
 */
private val encryptedStrings: Array<String?> = decodeStringTable()

/**
 * Cache of decoded strings, indexed by the same slot as the encoded table.
 */
private val decryptedStrings = arrayOfNulls<String>(14)

/**
 * Splits the encoded blobs into length-prefixed chunks and unmasks each chunk;
 * the first chunk of every blob has its length given separately.
 */
private fun decodeStringTable(): Array<String?> {
  // Entries from both blobs are appended into one table, so the count carries on from the first
  // blob into the second.
  val table = arrayOfNulls<String>(14)
  var count = 0
  for ((blob, firstLength, key) in listOf(Triple("", '8', 76), Triple("", '=', 56))) {
    var chunkLength = firstLength.code
    var pos = 0
    while (true) {
      val chars = blob.substring(pos, pos + chunkLength).toCharArray()
      var index = 0
      do {
        // The mask depends on the position within the chunk, repeating every 7 characters. For key
        // 76 at index 8, the mask is 76 xor CHUNK_MASKS[1], which is 76 xor 4, giving 72.
        chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
        index++
      }
      while (index < chars.size)
      table[count++] = String(chars).intern()
      pos += chunkLength
      if (pos >= blob.length) break
      // After the first chunk, each chunk is preceded by one character whose code is its length.
      chunkLength = blob[pos].code
      pos++
    }
  }
  return table
}

/**
 * Decodes the string table entry selected by [id] and [key] on first use and caches it.
 */
private fun decryptString(id: Int, seed: Int, key: Int): String {
  // Only the low 16 bits of the mixed value pick the slot.
  val slot = (id xor key xor 0x1c7b) and 0xffff
  decryptedStrings[slot]?.let { return it }

  val chars = encryptedStrings[slot]!!.toCharArray()
  // The low byte of the first encoded character picks the offset that both starting keys are
  // shifted by.
  val offset = STRING_OFFSETS[chars[0].code and 0xff]
  val mixed = seed xor key
  var evenKey = (mixed and 0xff) - offset
  // Wraps the key into 0..255. For example, a byte of 10 with offset 28 gives -18, which becomes
  // 238.
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - offset
  if (oddKey < 0) oddKey += 256
  for (index in chars.indices) {
    if (index % 2 == 0) {
      chars[index] = (chars[index].code xor evenKey).toChar()
      // Rotates the 8-bit key right by 3, then mixes in the decoded character. For example, a key
      // of 1 rotates to 32. Each output character therefore depends on the earlier ones at the
      // same parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
    }
    else {
      chars[index] = (chars[index].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
    }
  }
  val decoded = String(chars).intern()
  // Later calls for this slot return the cached string without decoding again.
  decryptedStrings[slot] = decoded
  return decoded
}

/*
 * Serves one CEF browser resource request by forwarding it over the rd protocol model and
 * streaming the answer back into CEF. processRequest starts the remote request, keeps the returned
 * response model and resumes or cancels CEF through its callback. CEF then reads headers through
 * getResponseHeaders, which needs that stored model, and pulls the body through readResponse,
 * which drains a local buffer and asks the model for the next chunk whenever the buffer is empty.
 * Every remote task is advised on callbackScheduler and bound to one lifetime, which cancel
 * terminates.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import java.nio.ByteBuffer
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

private val LOG = logger<FrontendCefResourceHandler>()

class FrontendCefResourceHandler(private val browserId: Int, private val model: RdCefBrowser, private val frame: RdCefFrame?, private val requestId: Long, private val callbackScheduler: IScheduler) : CefResourceHandler {
  // Every remote task started here is bound to this lifetime, so terminating it in cancel stops
  // the pending result handlers.
  private val lifetime = LifetimeDefinition()
  // Set only when the resource request succeeds, so getResponseHeaders and readResponse must not
  // run before that or the lateinit access throws.
  private lateinit var responseModel: RdCefResponse
  // Registry value in KiB, default 16 and clamped to 1..1024; the default gives 16384 bytes for
  // both the buffer and each chunk request.
  private val packetSize = Registry.intValue(decodeString(-340433719, 340431349, 122573731230445L.toInt()), 16, 1, 1024) * 1024
  // Flipped right after allocation so position and limit are both zero, so the first readResponse
  // finds nothing remaining and fetches a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).apply { flip() }
  // Becomes true once a fetched chunk leaves room in the buffer; after that the drained buffer
  // ends the body.
  private var eof = false

  companion object {
    private val CHUNK_KEYS = intArrayOf(126, 118, 87, 52, 62, 1, 32)

    private val STRING_KEYS = intArrayOf(
      15, 40, 83, 166, 136, 119, 253, 107, 44, 209, 31, 133, 122, 93, 213, 110,
      211, 95, 6, 34, 202, 32, 72, 169, 97, 38, 218, 155, 98, 62, 224, 173,
      68, 52, 233, 158, 204, 66, 160, 175, 187, 130, 10, 37, 227, 141, 19, 231,
      21, 86, 229, 244, 59, 184, 220, 105, 222, 18, 206, 207, 102, 217, 1, 23,
      177, 214, 87, 163, 79, 81, 70, 8, 94, 71, 54, 39, 148, 161, 250, 55,
      194, 131, 85, 190, 24, 151, 126, 132, 201, 111, 135, 245, 90, 183, 89, 200,
      60, 17, 144, 58, 219, 115, 11, 84, 63, 152, 251, 118, 69, 142, 45, 76,
      92, 12, 156, 4, 243, 216, 225, 170, 178, 149, 139, 49, 51, 237, 189, 14,
      43, 248, 223, 88, 80, 147, 157, 238, 180, 255, 103, 46, 25, 112, 153, 2,
      67, 176, 20, 9, 232, 143, 198, 195, 104, 150, 96, 13, 108, 75, 197, 252,
      125, 99, 203, 191, 65, 205, 154, 182, 230, 73, 210, 235, 29, 174, 247, 228,
      208, 226, 240, 212, 129, 145, 128, 26, 91, 239, 50, 123, 64, 171, 172, 35,
      242, 16, 137, 22, 215, 181, 53, 236, 159, 74, 5, 56, 179, 30, 199, 78,
      193, 186, 42, 113, 168, 36, 127, 254, 28, 77, 165, 57, 167, 246, 0, 106,
      120, 33, 188, 249, 241, 221, 192, 82, 7, 162, 27, 117, 185, 146, 134, 109,
      61, 164, 101, 140, 114, 116, 3, 48, 41, 100, 196, 124, 138, 234, 121, 47
    )

    private val encodedStrings = arrayOfNulls<String>(31)
    /**
     * Filled lazily by decodeString, one slot per entry of the encoded table.
     */
    private val decodedStrings = arrayOfNulls<String>(31)

    init {
      val count = unpackChunks("", 5, 119, 0)
      unpackChunks("", 19, 123, count)
    }

    // Splits packed data into length-prefixed chunks and stores them, each xor-masked, in the encoded table
    private fun unpackChunks(data: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var position = -1
      do {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor CHUNK_KEYS[index % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        position += length
        if (position < data.length) {
          // Each later chunk length is read from the char just before that chunk; the increment at
          // the top of the loop then skips that char.
          length = data[position].code
        }
      }
      while (position < data.length)
      // Returns the next free slot so a second call appends after the first.
      return count
    }

    // Lazily decodes and caches an entry of the encoded string table
    private fun decodeString(index: Int, mask: Int, salt: Int): String {
      val slot = (index xor salt xor 0x1626) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first char selects a table key; the low and high bytes of mask xor salt, minus that
        // key and wrapped into 0..255, seed separate keys for even and odd positions, each rotated
        // within a byte and mixed with the decoded char after every step.
        val key = STRING_KEYS[chars[0].code and 0xff]
        val combined = mask xor salt
        var lowKey = (combined and 0xff) - key
        if (lowKey < 0) {
          lowKey += 256
        }
        var highKey = ((combined and 0xffff) ushr 8) - key
        if (highKey < 0) {
          highKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor lowKey).toChar()
            lowKey = ((lowKey ushr 3 or (lowKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor highKey).toChar()
            highKey = ((highKey ushr 3 or (highKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  // Returning true takes the request; the real outcome reaches CEF later through callback.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(271878137, 271900487, 13739872260559L.toInt()) + request }
    val requestModel = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log { decodeString(-1721072949, 1721060554, 25712248132863L.toInt()) + responseModel.printToString() }
          // A negative status from the remote side means failure, so CEF is cancelled instead of
          // continued.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-1718064286, -1718063006, 79579730967895L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(1814176685, -1814183511, 113732548179359L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(799058466, 799058303, 125177620904977L.toInt()) }

    // Copies every response field; the header list becomes a map, so a duplicate name keeps only
    // its last value.
    responseModel.run {
      response.error = CefLoadHandler.ErrorCode.findByCode(errorCode)
      response.status = status
      response.statusText = statusText
      response.mimeType = mimeType
      response.setHeaderMap(headers.associate { it.name to it.value })

      responseLengthRef.set(length)
      redirectUrlRef.set(redirectUrl)
    }
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    // With a 16384-byte buffer and bytesToRead 4096, the first call fetches and reports 0 bytes,
    // then later calls hand out 4096 bytes at a time until the buffer is empty.
    val remains = buffer.remaining()

    if (remains > 0) {
      val size = bytesToRead.coerceAtMost(remains)
      buffer.get(dataOut, 0, size)

      bytesRead.set(size)
      log {
        decodeString(-2103175456, 2103169159, 78471244284112L.toInt()) + size +
        decodeString(-2103175455, -2103176629, 78471244284112L.toInt())
      }
      return true
    }

    bytesRead.set(0)

    // Returning false with zero bytes read tells CEF the body is complete.
    if (eof) {
      log { decodeString(-1013303492, -1013296238, 86276289732866L.toInt()) }
      return false
    }
    else {
      // Resets position to 0 and limit to capacity so the chunk is written from the start.
      buffer.clear()

      log { decodeString(1341653040, -1341677664, 120629793134095L.toInt()) }
      // Asks for at most capacity bytes, so a chunk fits the cleared buffer.
      responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
        when (result) {
          is RdTaskResult.Success -> {
            buffer.put(result.value)
            // a chunk that does not fill the buffer is the last one
            eof = buffer.hasRemaining()
            // Sets the limit to the chunk's end and position to 0 so readResponse copies only the
            // received bytes.
            buffer.flip()

            log { decodeString(-361951554, -361944917, 20782984796291L.toInt()) + eof }
            // Continue makes CEF call readResponse again, which now finds data in the buffer.
            callback.Continue()
          }
          is RdTaskResult.Cancelled -> {
            log { decodeString(617708386, 617703979, 86527028850008L.toInt()) }
            callback.cancel()
          }
          is RdTaskResult.Fault -> {
            log { decodeString(-1861439286, -1861420686, 24694200510193L.toInt()) }
            callback.cancel()
          }
        }
      }
    }

    return true
  }

  override fun cancel() {
    log { decodeString(-72904958, -72884875, 88119771109690L.toInt()) }
    // Cancels any in-flight request or chunk task, so no callback reaches CEF afterwards.
    lifetime.terminate()
  }

  // Builds the message only when debug logging is enabled, prefixing it with the browser and
  // request ids.
  private fun log(messageProvider: () -> String) = LOG.debug {
    decodeString(2030776233, 2030787293, 23594286135682L.toInt()) + browserId +
    decodeString(2030776234, 2030770897, 23594286135682L.toInt()) + requestId +
    decodeString(2030776235, -2030782191, 23594286135682L.toInt()) + messageProvider()
  }
}

/*
 * Routes browser queries that arrive as RdCefQuery model objects to registered
 * CefMessageRouterHandler instances and turns each handler's asynchronous answer into an
 * RdCefQueryResponse. handleQuery offers the query to handlers in list order; the first one that
 * accepts it gets a fresh CompletableCefQueryCallback, which is recorded in pendingQueries until
 * it completes. removeHandler and cancelPending walk pendingQueries under its lock to cancel
 * outstanding callbacks, which makes the suspended handleQuery call finish. Fixed text for log
 * lines and cancel reasons comes from decryptString in the companion object.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.logger
import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Shared logger; every router message goes through log, which checks debug level first.
 */
internal val LOG = logger<BackendCefMessageRouter>()

class BackendCefMessageRouter(config: CefMessageRouter.CefMessageRouterConfig?) : CefMessageRouter(config) {
  // CopyOnWriteArrayList lets handleQuery iterate a snapshot while handlers are added or removed
  // concurrently.
  private val handlers = CopyOnWriteArrayList<CefMessageRouterHandler>()
  // Maps each handler to its accepted but unfinished callbacks; every access is synchronized on
  // this map.
  private val pendingQueries =
    MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback>()

  // With first set, the handler goes to index 0 and so is offered queries before all others;
  // always reports success.
  override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
    if (first) {
      handlers.add(0, handler)
    }
    else {
      handlers.add(handler)
    }
    return true
  }

  override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
    val result = handlers.remove(handler)
    if (result) {
      // Only queries of a handler actually removed are cancelled; an unknown handler leaves
      // pending queries untouched.
      synchronized(pendingQueries) {
        for (queryCallback in pendingQueries.get(handler)) {
          queryCallback.cancel(decryptString(554032890 - (-18401).toChar().code, -554032890 - -(-23568).toChar().code,
                                             91564961766401L.toInt()))
        }
      }
    }
    return result
  }

  // Null arguments act as wildcards: cancelPending(null, h) cancels all of h's queries in every
  // browser, and cancelPending(null, null) cancels everything pending.
  override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
    synchronized(pendingQueries) {
      for (entry in pendingQueries.entrySet()) {
        if (handler == null || handler == entry.key) {
          for (queryCallback in entry.value) {
            if (browser == null || browser == queryCallback.browser) {
              queryCallback.cancel(decryptString(-2087682960 - -29614, 2087682960 - 30720, 128825456380609L.toInt()))
            }
          }
        }
      }
    }
  }

  // Suspends until the accepting handler completes its callback; returns a failure with code -1 if
  // no handler accepts the query.
  suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse {
    log(browser, query) {
      decryptString(-256110780 - -(-25677).toChar().code, -256110780 - -30139, 64763555778597L.toInt()) + query.persistent +
      decryptString(-256110780 - -(-25684).toChar().code, 256110780 - (-11057).toChar().code, 64763555778597L.toInt()) + query.request
    }

    val frame = query.frame.fromModel()
    // Each handler gets its own callback, so a handler that declines leaves no pending entry
    // behind.
    for (handler in handlers) {
      val queryCallback = CompletableCefQueryCallback(browser)
      val handled = handler.onQuery(browser, frame, query.queryId, query.request, query.persistent, queryCallback)
      if (handled) {
        log(browser, query) { decryptString(-519299340 - -13973, 519299340 - 24424, 121319421931357L.toInt()) + handler }

        // Registered only after acceptance, so the cancel methods can reach the callback while
        // await is suspended.
        synchronized(pendingQueries) {
          pendingQueries.putValue(handler, queryCallback)
        }

        val response = try {
          queryCallback.await()
        }
        catch (e: OurCancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) { decryptString(869256240 - 7592, -869256240 - 395, 127161965974622L.toInt()) + e.message }
          return RdCefQueryFailure(-1, e.message)
        }
        catch (e: CancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) {
            decryptString(1374531090 - (-21877).toChar().code, 1374531090 - 13544, 134369426356560L.toInt())
          }
          throw e
        }
        finally {
          synchronized(pendingQueries) {
            pendingQueries.remove(handler, queryCallback)
          }
        }

        log(browser, query) { decryptString(-1509139980 - 19922, -1509139980 - 5455, 39722643371755L.toInt()) + response }
        return response
      }
    }

    log(browser, query) { decryptString(151385850 - 984, -151385850 - -6746, 62616479582698L.toInt()) }
    return RdCefQueryFailure(-1, null)
  }

  // messageProvider is only invoked when debug logging is on, so the message is never built
  // otherwise; each line is prefixed with the browser identifier and query id.
  private fun log(browser: CefBrowser, query: RdCefQuery, messageProvider: () -> String) {
    if (LOG.isDebugEnabled()) {
      LOG.debug(decryptString(-767676990 + -(-6358).toChar().code, -767676990 + -(-255).toChar().code, 82720302398537L.toInt()) +
                browser.identifier +
                decryptString(-767676990 + -(-6359).toChar().code, 767676990 + (-15062).toChar().code, 82720302398537L.toInt()) +
                query.queryId +
                decryptString(-767676990 + -(-6360).toChar().code, -767808060 - -(-5924).toChar().code, 82720302398537L.toInt()) +
                messageProvider())
    }
  }

  // Empty body: handlers and any pending callbacks are left as they are.
  override fun dispose() {
  }

  private companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Per-string start offsets, selected by the first character of the encoded string
    private val SHIFT_TABLE = intArrayOf(
      6, 173, 219, 138, 188, 11, 116, 125, 72, 17, 15, 145, 39, 209, 123, 241,
      246, 69, 242, 119, 124, 112, 175, 22, 109, 158, 24, 97, 59, 76, 113, 8,
      252, 251, 190, 218, 32, 66, 160, 122, 148, 194, 227, 28, 40, 49, 65, 222,
      71, 57, 55, 60, 91, 201, 163, 9, 81, 96, 131, 223, 126, 46, 211, 142,
      154, 80, 176, 88, 121, 134, 172, 77, 37, 187, 5, 70, 26, 197, 155, 221,
      117, 27, 3, 217, 44, 161, 94, 41, 83, 67, 206, 199, 95, 157, 192, 108,
      231, 132, 215, 53, 247, 232, 220, 167, 228, 47, 68, 14, 191, 146, 103, 43,
      162, 180, 101, 85, 99, 82, 62, 73, 58, 225, 102, 133, 151, 111, 115, 19,
      2, 64, 4, 61, 0, 250, 25, 240, 45, 23, 164, 100, 248, 38, 33, 195,
      137, 205, 193, 230, 87, 118, 86, 186, 189, 48, 143, 179, 203, 178, 136, 144,
      127, 13, 29, 20, 36, 237, 253, 35, 93, 56, 140, 128, 168, 30, 78, 177,
      107, 170, 165, 150, 235, 98, 207, 50, 159, 84, 149, 185, 54, 214, 183, 229,
      238, 141, 255, 74, 12, 212, 1, 79, 200, 10, 234, 174, 152, 233, 139, 184,
      7, 92, 239, 213, 208, 106, 18, 216, 52, 16, 42, 169, 129, 34, 204, 51,
      104, 210, 110, 171, 89, 75, 249, 181, 182, 130, 254, 90, 153, 114, 21, 243,
      202, 166, 224, 31, 120, 236, 196, 198, 147, 63, 135, 245, 244, 105, 156, 226
    )

    /**
     * Walks each blob segment by segment: a segment's length is read from the character just
     * before it, the initial length is supplied directly, and the second blob uses its own key
     * before the loop stops.
     */
    init {
      // Unpacks two length-prefixed blobs into the encoded string table
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = '\u0007'.code
      var position = -1
      var blobKey = 67
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          val charKey = when (index % 7) {
            0 -> 49
            1 -> 12
            2 -> 103
            3 -> 118
            4 -> 117
            5 -> 121
            else -> 27
          }
          // Each character is XORed with the blob key combined with a seven-step repeating key
          // chosen by position modulo 7.
          chars[index] = (chars[index].code xor (blobKey xor charKey)).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < blobLength) {
          segmentLength = blob[position].code
          continue
        }
        if (lastBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        segmentLength = '\u0011'.code
        position = -1
        blobKey = 115
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(18)
    }

    // Decodes an encoded string constant on first use and caches it
    private fun decryptString(indexKey: Int, cipherKey: Int, seed: Int): String {
      // Maps the three arguments to a slot in the 18-entry tables; the result is masked to 16 bits
      // before indexing.
      val index = (indexKey xor seed xor 0x3ad9) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character picks the start offset subtracted from both
        // keys.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = cipherKey xor seed
        // Subtraction wraps into 0..255; for example a low byte of 10 with a shift of 20 gives
        // -10, then 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, taken from the low and high bytes of
        // cipherKey xor seed.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 (for example 1 becomes 32) and mixes in the
            // just-decoded character, so each key depends on all earlier output at its parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

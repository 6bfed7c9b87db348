/*
 * Adds causality metadata to outgoing RPC call requests and makes call results wait for the clock
 * they carry. Each outgoing request gets, when available, the client's compressed vector clock and
 * the last queued frontend async request id, each as a JSON entry in its meta map. On a result, a
 * clock found in meta is awaited before the caller continues, and a timeout is rethrown as
 * RpcCausalityTimeout. Meta keys and log texts come from decryptString, which decodes entries of a
 * table that unpackStrings fills once when the object initializes.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.getClientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLoggers
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal object ClientCausalityRequestInterceptor : RpcInterceptor {
  // Per-position masks applied when unpacking the stored string blocks
  private val PACK_KEYS = intArrayOf(15, 9, 11, 52, 124, 69, 32)

  // Offsets selected by the first character of a stored string
  private val KEY_OFFSETS = intArrayOf(
    157, 179, 3, 47, 107, 36, 231, 168, 66, 122,
    181, 187, 173, 119, 202, 175, 5, 162, 91, 154,
    20, 27, 199, 166, 146, 79, 253, 206, 44, 223,
    130, 68, 185, 149, 177, 61, 151, 54, 125, 193,
    102, 238, 111, 232, 182, 104, 83, 81, 205, 11,
    76, 158, 237, 118, 174, 74, 234, 108, 87, 2,
    161, 19, 112, 197, 233, 4, 65, 239, 7, 92,
    62, 191, 216, 128, 99, 169, 13, 98, 90, 159,
    75, 30, 163, 143, 188, 46, 95, 70, 21, 195,
    141, 59, 252, 26, 171, 229, 242, 142, 139, 210,
    204, 236, 67, 8, 123, 100, 63, 29, 18, 39,
    219, 51, 10, 114, 43, 106, 121, 105, 176, 49,
    212, 103, 192, 246, 220, 178, 165, 12, 86, 135,
    71, 9, 25, 170, 217, 57, 245, 117, 224, 164,
    38, 180, 244, 227, 249, 155, 33, 73, 64, 214,
    78, 58, 211, 160, 124, 207, 235, 145, 88, 17,
    200, 147, 129, 152, 69, 137, 218, 101, 22, 34,
    89, 194, 225, 183, 150, 82, 138, 55, 203, 144,
    6, 60, 196, 84, 45, 72, 213, 255, 140, 136,
    251, 221, 96, 56, 1, 42, 132, 190, 248, 228,
    226, 116, 222, 254, 189, 148, 247, 167, 127, 85,
    28, 208, 184, 250, 80, 52, 120, 153, 0, 172,
    97, 115, 134, 31, 32, 201, 14, 198, 113, 209,
    133, 241, 240, 126, 93, 215, 40, 48, 41, 156,
    131, 24, 243, 35, 37, 186, 94, 230, 15, 50,
    109, 53, 77, 110, 16, 23,
  )

  /**
   * Kotlin initializes object properties in declaration order, so PACK_KEYS is already set when
   * unpackStrings runs here.
   */
  private val encryptedStrings: Array<String?> = unpackStrings()
  /**
   * Cache of decoded strings with the same ten slots as encryptedStrings; a slot stays null until
   * its first decryptString call.
   */
  private val decryptedStrings = arrayOfNulls<String>(10)

  private val log = KLoggers.logger(ClientCausalityRequestInterceptor::class)
  /**
   * The nullable serializer lets a JSON null in result meta decode to null, which skips the wait
   * below.
   */
  private val clockSerializer: KSerializer<CompressedVectorClock?> = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer: KSerializer<PatchEngineSynchronizationData?> = PatchEngineSynchronizationData.serializer().nullable

  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // Each step returns the request unchanged when it has nothing to add, so the meta ends up with
    // both entries, one of them, or neither.
    return request.withClock().withPatchEngine()
  }

  private suspend fun RpcMessage.CallRequest.withClock(): RpcMessage.CallRequest {
    // A WithoutCausalityContextElement in the coroutine context opts the call out of clock
    // propagation.
    if (coroutineContext[WithoutCausalityContextElement] != null) return this
    val stringKey = 27098152338894L.toInt()
    // The clock is read from the bound database context; with no binding, or when getClientClock
    // gives null, nothing is added.
    if (DbContext.isBound()) {
      val clock = getClientClock(db()) ?: return this
      // meta + pair builds a new map, and copy keeps every other request field.
      return copy(meta = meta + (decryptString(-1203672533, 1203690570, stringKey) to Json.encodeToJsonElement(clockSerializer, clock.compressed())))
    }
    return this
  }

  private fun RpcMessage.CallRequest.withPatchEngine(): RpcMessage.CallRequest {
    val stringKey = 18998583851829L.toInt()
    val application = ApplicationManager.getApplication()
    // No frontend session, or a disposed one, means there is no request executor to read from.
    val session = getFrontendSessionOrNull(application) ?: return this
    if (session.isDisposed) return this
    val requestExecutor = FrontendAsyncRequestExecutor.getInstance(session)
    val lastQueuedRequest = requestExecutor.lastQueuedRequest
    // The code treats -1 as no queued request and adds no entry.
    if (lastQueuedRequest == -1L) return this
    val patchEngine = PatchEngineSynchronizationData(lastQueuedRequest)
    return copy(meta = meta + (decryptString(-1943505960 + 8442, 1943505960 - 17402, stringKey) to Json.encodeToJsonElement(patchEngineSerializer, patchEngine)))
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    val stringKey = 18925653327293L.toInt()
    try {
      // A missing key or a null decoded clock leaves the result alone without waiting.
      result.meta[decryptString(-2027390760 - 26235, -2027390760 - 24002, stringKey)]?.let { meta ->
        Json.decodeFromJsonElement(clockSerializer, meta)?.let { clock ->
          if (log.isTraceEnabled) {
            log.trace(decryptString(-2027390760 - 26236, 2027390760 + 23081, stringKey) + coroutineContext[Transactor] +
                      decryptString(-2027390760 - 26233, -2027390760 + 341, stringKey) + clock)
          }
          // Suspends until the received clock is reached; only TimedOutWaitingForClockException is
          // caught, so decoding errors propagate unchanged.
          clock.await()
        }
      }
    }
    catch (e: TimedOutWaitingForClockException) {
      if (log.isWarnEnabled) {
        log.warn(e, displayName + decryptString(-2027390760 - 26234, 2027390760 + 3381, stringKey))
      }
      // The timeout is rethrown as RpcCausalityTimeout with the original exception as its cause.
      throw RpcCausalityTimeout(decryptString(-2027390760 - 26247, 2027390760 + 10089, stringKey), e)
    }
  }

  // Splits the packed blocks into their length-prefixed segments and unmasks each one
  private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(10)
    var count = 0
    // Each triple gives a packed block, the first segment's length as a character code, and a mask
    // shared by that block.
    for ((packed, firstLength, mask) in listOf(Triple("", '/', 3), Triple("", '\'', 86))) {
      var start = 0
      var length = firstLength.code
      while (true) {
        val chars = packed.substring(start, start + length).toCharArray()
        for (j in chars.indices) {
          // The per-character key is the block mask xor PACK_KEYS cycled by position, and the
          // position restarts at 0 for every segment.
          chars[j] = (chars[j].code xor (mask xor PACK_KEYS[j % 7])).toChar()
        }
        // count runs across both blocks, so their segments together must fit the ten slots.
        strings[count++] = String(chars).intern()
        start += length
        if (start >= packed.length) break
        // The character after a segment holds the next segment's length; start++ steps past it.
        length = packed[start].code
        start++
      }
    }
    return strings
  }

  // Decodes a stored string on first use and caches the result
  private fun decryptString(index: Int, seed: Int, key: Int): String {
    // The slot is the low 16 bits of index xor key xor a fixed constant and must fall within the
    // ten slots.
    val slot = (index xor key xor 0xffffefe4.toInt()) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The offset is picked by the low byte of the first character before it is decoded.
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - offset
      // Wraps the difference into 0..255: a low byte of 10 with offset 20 gives -10, then 246.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key rotates right by 3 within a byte and mixes in the just-decoded character: 9
          // becomes 1 or 288, masked to 33, then xor that character.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Later calls for this slot return the cached string without decoding again.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}

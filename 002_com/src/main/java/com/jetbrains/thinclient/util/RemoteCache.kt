/*
 * Implements a byte-array `ManagedCache` that forwards every operation to `RemoteManagedCacheApi`
 * under one `CacheId`. Construction starts an async job in the given scope that asks the remote
 * API to create the cache and hand back its entries as a flow. `entries()` returns that flow, and
 * `put`, `get` and `remove` first wait for the same job, so no read or write reaches the API
 * before creation ends. The companion builds a small string table when first loaded and decodes
 * entries on demand.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

internal class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project,
) : ManagedCache<ByteArray, ByteArray> {
  /**
   * This must stay declared above `remoteContentDeferred`, because property initializers run in
   * order and the async block reads `cacheId`.
   */
  private val cacheId: CacheId = CacheId(cacheName + decodeString(139327410 + 151, -139327410 - -10049, 23132833153210L.toInt()), project.projectId())

  /**
   * `async` with the default start begins the remote creation as soon as the instance is built,
   * not when a method is first called.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    val remoteApi = RemoteManagedCacheApi.getInstance()

    remoteApi.createCacheAndProvideEntries(
      cacheId, RemoteManagedCacheBuildParams(
        serDeVersion = serDeVersion
      )
    )
  }

  /**
   * Awaiting a completed deferred returns the same flow on every call, or rethrows the failure if
   * creation failed.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = remoteContentDeferred.await()

  /**
   * `join` waits for completion, successful or failed, without rethrowing the failure, so callers
   * only block here and never see a creation error.
   */
  private suspend fun ensureReadyForWork() {
    remoteContentDeferred.join()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // A removal is sent as a put with a null value.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  private companion object {
    /**
     * The key for each character cycles through these seven values by position modulo 7.
     */
    private val CHUNK_XOR = intArrayOf(61, 34, 55, 104, 48, 29, 74)

    /**
     * There are 256 entries, so any low byte of a character can index this table.
     */
    private val SHIFT_TABLE = intArrayOf(
      238, 171, 166, 197, 224, 100, 207, 56, 165, 20,
      64, 154, 112, 198, 225, 41, 109, 104, 140, 223,
      60, 242, 48, 110, 126, 248, 80, 97, 63, 124,
      82, 7, 121, 174, 237, 226, 50, 93, 230, 178,
      10, 139, 194, 16, 164, 27, 217, 135, 175, 181,
      143, 98, 43, 74, 235, 21, 158, 206, 0, 240,
      183, 173, 191, 114, 134, 232, 159, 168, 101, 95,
      196, 169, 88, 46, 49, 14, 122, 12, 216, 108,
      233, 76, 8, 149, 15, 47, 106, 141, 23, 84,
      87, 9, 227, 78, 161, 115, 68, 26, 132, 212,
      90, 182, 85, 253, 65, 241, 231, 160, 203, 136,
      220, 51, 33, 24, 255, 193, 128, 118, 42, 45,
      188, 218, 222, 67, 29, 249, 211, 250, 186, 180,
      156, 35, 130, 39, 215, 22, 208, 172, 3, 113,
      37, 127, 170, 137, 70, 1, 179, 107, 190, 151,
      123, 25, 221, 138, 167, 150, 163, 210, 96, 252,
      229, 245, 66, 99, 239, 147, 146, 189, 81, 11,
      69, 246, 71, 18, 31, 185, 144, 6, 228, 77,
      153, 120, 102, 204, 177, 202, 205, 234, 73, 61,
      19, 59, 79, 103, 244, 91, 54, 83, 155, 58,
      30, 187, 4, 94, 13, 162, 125, 176, 192, 251,
      89, 247, 52, 152, 32, 117, 75, 219, 62, 38,
      145, 195, 17, 44, 53, 40, 199, 148, 157, 213,
      201, 105, 111, 2, 55, 243, 92, 209, 72, 57,
      5, 254, 214, 142, 34, 184, 133, 86, 36, 236,
      119, 131, 129, 116, 28, 200,
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Each chunk is unmasked with `key xor CHUNK_XOR[index % 7]`, and the character right after a
     * chunk gives the next chunk's length. When a sequence runs out, the loop switches once to the
     * second sequence with its own key and start length, then stops. The two sequences together
     * must yield at most six chunks to fit `table`.
     */
    init {
      // Two length-prefixed chunk sequences, each unmasked with its own key.
      val table = arrayOfNulls<String>(6)
      var count = 0
      var data = ""
      var chunkLength = '\t'.code
      var position = -1
      var key = 97
      var lastSequence = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor CHUNK_XOR[index % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += chunkLength
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        if (lastSequence) {
          break
        }
        data = ""
        chunkLength = '/'.code
        position = -1
        key = 71
        lastSequence = true
      }
      encodedStrings = table
      decodedStrings = arrayOfNulls(6)
    }

    // Decodes an entry of the string table once and caches the result.
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // For example, if `id xor seed` equals 0x78f2, the index is 2.
      val index = (id xor seed xor 0x78f0) and 0xffff
      // A repeat call for the same index returns the stored string without decoding again.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // Both keys wrap into 0..255: a low byte of 10 with a shift of 20 gives -10, which becomes
      // 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within eight bits and mixed with the character just
          // decoded. Each character therefore depends on every earlier character of the same
          // parity, so decoding must run front to back.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

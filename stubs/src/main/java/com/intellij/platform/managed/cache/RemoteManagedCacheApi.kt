// Stand-in for the IDE platform's remote managed caches (host code, not served): caches that the host
// keeps for the client, by id. The host of the stand-in platform runs in the same process and keeps
// each cache in memory, keyed by the bytes' content.
package com.intellij.platform.managed.cache

import com.intellij.platform.project.ProjectId
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

data class CacheId(val name: String, val projectId: ProjectId)

/** How the cache's content was written: a cache built with another version starts empty. */
data class RemoteManagedCacheBuildParams(val serDeVersion: Int)

class RemoteManagedCacheApi {
  private class Cache(val params: RemoteManagedCacheBuildParams) {
    val entries = ConcurrentHashMap<ByteBuffer, ByteArray>()
  }

  private val caches = ConcurrentHashMap<CacheId, Cache>()

  /** Opens (or creates) the cache [id] and gives its entries. */
  suspend fun createCacheAndProvideEntries(id: CacheId, params: RemoteManagedCacheBuildParams): Flow<Pair<ByteArray, ByteArray>> {
    val cache = caches.compute(id) { _, existing -> existing?.takeIf { it.params == params } ?: Cache(params) }!!
    return cache.entries.map { it.key.array() to it.value }.asFlow()
  }

  /** Puts [value] under [key]; null removes the entry. */
  suspend fun put(id: CacheId, key: ByteArray, value: ByteArray?) {
    val entries = caches[id]?.entries ?: return
    if (value == null) entries.remove(ByteBuffer.wrap(key)) else entries[ByteBuffer.wrap(key.copyOf())] = value
  }

  suspend fun get(id: CacheId, key: ByteArray): ByteArray? = caches[id]?.entries?.get(ByteBuffer.wrap(key))

  companion object {
    private val INSTANCE = RemoteManagedCacheApi()

    @JvmStatic
    fun getInstance(): RemoteManagedCacheApi = INSTANCE
  }
}

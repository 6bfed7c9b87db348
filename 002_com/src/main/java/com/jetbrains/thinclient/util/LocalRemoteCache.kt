/*
 * Combines a typed local cache and a byte-keyed remote cache into one ManagedCache. Keys and
 * values are converted to and from bytes through the supplied DataExternalizers. Writes and
 * removals go to local first, then remote. Reads try local and fall back to decoding the remote
 * value. At construction, a coroutine on the given scope copies remote entries into local for keys
 * local does not yet hold.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class LocalRemoteCache<K, V>(
    internal val localCache: ManagedCache<K, V>,
    private val remoteCache: ManagedCache<ByteArray, ByteArray>,
    private val keySerializer: DataExternalizer<K>,
    private val valueSerializer: DataExternalizer<V>,
    coroutineScope: CoroutineScope
) : ManagedCache<K, V> {

  override suspend fun entries(): Flow<Pair<K, V>> {
    // Remote-only entries appear here only once the init copy has reached them.
    return localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    // Local is updated first, so if serializing or the remote put throws, the local entry stays
    // written.
    remoteCache.put(toBytes(key), valueToBytes(value))
  }

  /**
   * A remote hit is decoded and returned but not stored locally.
   */
  override suspend fun get(key: K): V? {
    localCache.get(key)?.also {
      return it
    }
    return remoteCache.get(toBytes(key))?.let {
      valueFromBytes(it)
    }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(toBytes(key))
  }

  private fun toBytes(key: K): ByteArray {
    return getBytes(key, keySerializer)
  }

  internal fun keyFromBytes(bytes: ByteArray): K {
    return keySerializer.read(DataInputStream(ByteArrayInputStream(bytes)))
  }

  internal fun valueFromBytes(bytes: ByteArray): V {
    return valueSerializer.read(DataInputStream(ByteArrayInputStream(bytes)))
  }

  private fun valueToBytes(value: V): ByteArray {
    return getBytes(value, valueSerializer)
  }

  /**
   * A fresh stream per call makes the result exactly the bytes written for this one item.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val out = ByteArrayOutputStream()
    serializer.save(DataOutputStream(out), data)
    return out.toByteArray()
  }

  init {
    // Copy remote entries into the local cache where the key is not present yet
    coroutineScope.launch {
      remoteCache.entries().collect {
        val (remoteKeyBytes, remoteValueBytes) = it
        // Each remote entry is decoded before the presence check, even when it is then skipped.
        val key = keyFromBytes(remoteKeyBytes)
        val value = valueFromBytes(remoteValueBytes)
        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }
  }
}

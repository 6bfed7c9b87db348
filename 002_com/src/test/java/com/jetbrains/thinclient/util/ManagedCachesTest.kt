/*
 * Tests LocalRemoteCache, which joins a local in-memory persistent cache with a host cache that
 * works on raw bytes, and then tests the in-memory cache alone. BytesCache plays the host's side,
 * and strings go to and from bytes through the STRING externalizer and the bytes and read helpers.
 * The first test expects local entries to win, host entries to be copied into the local cache in
 * the background, and writes and removals made through the joined cache to reach the host. The
 * second expects entries to be a snapshot, and a low-memory signal to empty the in-memory cache.
 * Every cache here runs in one scope, which is cancelled after each test.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import com.jetbrains.thinclient.util.managedCache.createInMemoryPersistentManagedCache
import java.io.DataInput
import java.io.DataOutput
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class ManagedCachesTest {
  /**
   * SupervisorJob keeps one failing child from cancelling the rest of the caches' work, and end
   * cancels it all after each test.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  /** The host's side: byte keys compared by content. */
  private class BytesCache(initial: Map<String, String> = emptyMap()) : ManagedCache<ByteArray, ByteArray> {
    // Keys are wrapped in ByteBuffer because its equals and hashCode compare content. Two arrays
    // holding the same bytes then find the same entry, which bare ByteArray keys, compared by
    // identity, would not.
    val entries = ConcurrentHashMap<ByteBuffer, ByteArray>()

    init {
      initial.forEach { (key, value) -> entries[ByteBuffer.wrap(bytes(key, STRING))] = bytes(value, STRING) }
    }

    override suspend fun put(key: ByteArray, value: ByteArray) {
      entries[ByteBuffer.wrap(key)] = value
    }

    override suspend fun get(key: ByteArray): ByteArray? = entries[ByteBuffer.wrap(key)]

    override suspend fun remove(key: ByteArray) {
      entries.remove(ByteBuffer.wrap(key))
    }

    // map on the map builds a list at once, so the flow replays the entries as they stood when
    // entries was called.
    override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = entries.map { it.key.array() to it.value }.asFlow()
  }

  @AfterEach
  fun end() {
    scope.cancel()
  }

  @Test
  fun `the local cache comes first, the host's fills its gaps, and both take every change`() = runBlocking {
    val remote = BytesCache(mapOf("a" to "remote a", "b" to "remote b"))
    val local = createInMemoryPersistentManagedCache<String, String>(scope).apply { put("a", "local a") }
    val cache = LocalRemoteCache(local, remote, STRING, STRING, scope)
    // Waits up to 5 s for the cache to copy "b" from the host into the local cache; withTimeout
    // throws if it never arrives.
    withTimeout(5000) { while (local.get("b") == null) delay(10) }

    assertEquals("local a", cache.get("a"))
    // The host's "remote a" is hidden by the local "local a", while "b" comes from the host.
    assertEquals(mapOf("a" to "local a", "b" to "remote b"), cache.entries().toList().toMap())
    cache.put("c", "new c")
    // The host holds only bytes, so the value is decoded through STRING before it is compared.
    assertEquals("new c", remote.get(bytes("c", STRING))?.let { read(it, STRING) })
    remote.put(bytes("d", STRING), bytes("remote d", STRING))
    // An entry written straight to the host is readable through the joined cache but, at this
    // point, has not been copied into the local cache.
    assertEquals("remote d", cache.get("d"))
    assertNull(local.get("d"))
    cache.remove("a")
    assertNull(cache.get("a"))
  }

  @Test
  fun `low memory empties the in-memory cache, whose entries are a copy`() = runBlocking {
    val cache = createInMemoryPersistentManagedCache<String, Int>(scope)
    cache.put("one", 1)
    // entries is taken before "two" is added, so it must still list only "one".
    val entries = cache.entries()
    cache.put("two", 2)
    assertEquals(listOf("one" to 1), entries.toList())

    LowMemoryWatcher.onLowMemorySignalReceived()
    // The signal may empty the cache later, so the test polls for up to 5 s until "one" is gone.
    withTimeout(5000) { while (cache.get("one") != null) delay(10) }
    assertEquals(emptyList<Pair<String, Int>>(), cache.entries().toList())
  }

  companion object {
    private val STRING = object : DataExternalizer<String> {
      // writeUTF writes a 2-byte length and then the text in modified UTF-8, for example "a"
      // becomes the three bytes 0, 1 and 97; readUTF reverses it.
      override fun save(out: DataOutput, value: String) = out.writeUTF(value)
      override fun read(input: DataInput): String = input.readUTF()
    }

    /**
     * Each call writes into its own new stream, so the returned array holds only that one value.
     */
    private fun bytes(value: String, externalizer: DataExternalizer<String>): ByteArray =
      java.io.ByteArrayOutputStream().also { externalizer.save(java.io.DataOutputStream(it), value) }.toByteArray()

    private fun read(bytes: ByteArray, externalizer: DataExternalizer<String>): String =
      externalizer.read(java.io.DataInputStream(bytes.inputStream()))
  }
}

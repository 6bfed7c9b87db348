/*
 * Keeps key-value pairs in an LRUCache behind one Mutex, so the suspend methods put, get, remove
 * and entries take turns. A LowMemoryWatcher callback posts a clear request into a shared flow. A
 * coroutine in the given scope debounces those requests and empties the map under the same lock.
 * When the scope's job completes, the watcher is stopped.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A cache kept in memory only, which a low-memory signal empties. */
fun <K : Any, V : Any> createInMemoryPersistentManagedCache(scope: CoroutineScope): ManagedCache<K, V> =
    InMemoryPersistentManagedCache(scope)

private class InMemoryPersistentManagedCache<K : Any, V : Any>(
    scope: CoroutineScope,
) : ManagedCache<K, V> {
    private val map = LRUCache<K, V>()
    private val lock = Mutex()
    // With replay of one and DROP_OLDEST, tryEmit never fails from the watcher callback, and a
    // burst of signals leaves at most one request pending.
    private val clearRequests = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        // Low memory signals clear the whole cache, debounced
        val disposable = LowMemoryWatcher.register { clearRequests.tryEmit(Unit) }
        scope.launch {
            // Five signals 20 ms apart reach the collector as one clear, 100 ms after the last
            // signal.
            clearRequests.debounce(100).collectLatest {
                lock.withLock {
                    map.clear()
                }
            }
        }

        // Stopping the watcher ends the callbacks once the scope's job is done.
        scope.coroutineContext.job.invokeOnCompletion { disposable.stop() }
    }

    override suspend fun put(key: K, value: V) {
        lock.withLock {
            map[key] = value
        }
    }

    override suspend fun get(key: K): V? {
        return lock.withLock {
            map[key]
        }
    }

    override suspend fun remove(key: K) {
        lock.withLock {
            map.remove(key)
        }
    }

    override suspend fun entries(): Flow<Pair<K, V>> {
        val entries = lock.withLock {
            // The pairs are copied while the lock is held, and the flow is built after release, so
            // later changes don't reach collectors and collecting never holds the lock.
            map.entries.map { it.key to it.value }
        }
        return entries.asFlow()
    }
}

// Stand-in for the IDE platform's low-memory watcher (host code, not served): a watcher runs its
// action each time the heap's tenured pool passes 95% of its size after a collection.
package com.intellij.openapi.util

import java.lang.management.ManagementFactory
import java.lang.management.MemoryNotificationInfo
import java.lang.management.MemoryType
import java.util.concurrent.CopyOnWriteArrayList
import javax.management.NotificationEmitter

class LowMemoryWatcher private constructor(private val action: Runnable) {
  fun stop() {
    watchers.remove(this)
  }

  companion object {
    private val watchers = CopyOnWriteArrayList<LowMemoryWatcher>()

    init {
      for (pool in ManagementFactory.getMemoryPoolMXBeans()) {
        if (pool.type == MemoryType.HEAP && pool.isCollectionUsageThresholdSupported) {
          pool.collectionUsageThreshold = (pool.usage.max.takeIf { it > 0 } ?: continue) * 95 / 100
        }
      }
      (ManagementFactory.getMemoryMXBean() as NotificationEmitter).addNotificationListener({ notification, _ ->
        if (notification.type == MemoryNotificationInfo.MEMORY_COLLECTION_THRESHOLD_EXCEEDED) onLowMemorySignalReceived()
      }, null, null)
    }

    @JvmStatic
    fun register(action: Runnable): LowMemoryWatcher = LowMemoryWatcher(action).also { watchers.add(it) }

    /** Runs every watcher's action. */
    @JvmStatic
    fun onLowMemorySignalReceived() {
      watchers.forEach { it.action.run() }
    }
  }
}

// Stand-in for the rd platform's image cache of mirrored windows (host code, not served): images sent
// to a client by id; listeners hear which ones were dropped.
package com.jetbrains.rd.platform.codeWithMe.lux

import java.util.concurrent.CopyOnWriteArrayList

abstract class LuxImageCache {
  private val items = LinkedHashMap<Int, Any>()
  private val removedListeners = CopyOnWriteArrayList<(List<*>) -> Unit>()

  @Synchronized
  fun put(id: Int, item: Any) {
    items[id] = item
  }

  @Synchronized
  fun get(id: Int): Any? = items[id]

  /** Drops the items with [ids] and tells the listeners which went. */
  fun remove(ids: Collection<Int>) {
    val removed = synchronized(this) { ids.mapNotNull { items.remove(it) } }
    if (removed.isNotEmpty()) removedListeners.forEach { it(removed) }
  }

  fun onItemsRemoved(listener: (List<*>) -> Unit) {
    removedListeners.add(listener)
  }

  class Backend : LuxImageCache()
}

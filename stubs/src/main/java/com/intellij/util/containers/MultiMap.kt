// Stand-in for the IDE platform's map of keys to several values (host code, not served).
package com.intellij.util.containers

class MultiMap<K, V> {
  private val map = LinkedHashMap<K, MutableList<V>>()

  fun putValue(key: K, value: V) {
    map.getOrPut(key) { ArrayList() }.add(value)
  }

  operator fun get(key: K): Collection<V> = map[key]?.toList().orEmpty()

  fun remove(key: K, value: V): Boolean {
    val values = map[key] ?: return false
    return values.remove(value).also { if (values.isEmpty()) map.remove(key) }
  }

  fun entrySet(): Set<Map.Entry<K, Collection<V>>> = map.entries.map { java.util.AbstractMap.SimpleEntry<K, Collection<V>>(it.key, it.value.toList()) }.toSet()
}

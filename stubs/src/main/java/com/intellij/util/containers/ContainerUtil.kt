// Stand-in for the IDE platform's ContainerUtil (host code, not served): concurrent and weak
// collections; find, exists, filter and map.
package com.intellij.util.containers

import com.intellij.openapi.util.Condition
import java.util.concurrent.CopyOnWriteArrayList

object ContainerUtil {
  @JvmStatic
  fun <T> createConcurrentList(): MutableList<T> = CopyOnWriteArrayList()

  /** A set that holds its elements weakly. */
  @JvmStatic
  fun <T> createWeakSet(): MutableSet<T> = java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(java.util.WeakHashMap<T, Boolean>()))

  @JvmStatic
  fun <T> find(items: Iterable<T>, condition: Condition<in T>): T? = items.firstOrNull { condition.value(it) }

  @JvmStatic
  fun <T> exists(items: Iterable<T>, condition: Condition<in T>): Boolean = items.any { condition.value(it) }

  @JvmStatic
  fun <T> filter(items: Array<T>, condition: Condition<in T>): List<T> = items.filter { condition.value(it) }

  @JvmStatic
  fun <T> filter(items: Collection<T>, condition: Condition<in T>): List<T> = items.filter { condition.value(it) }

  @JvmStatic
  fun <T, V> map(items: Collection<T>, mapping: java.util.function.Function<in T, out V>): List<V> = items.map { mapping.apply(it) }
}

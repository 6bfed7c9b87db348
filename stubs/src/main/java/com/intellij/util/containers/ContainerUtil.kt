// Stand-in for the IDE platform's ContainerUtil (host code, not served).
package com.intellij.util.containers

import java.util.concurrent.CopyOnWriteArrayList

object ContainerUtil {
  @JvmStatic
  fun <T> createConcurrentList(): MutableList<T> = CopyOnWriteArrayList()

  /** A set that holds its elements weakly. */
  @JvmStatic
  fun <T> createWeakSet(): MutableSet<T> = java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(java.util.WeakHashMap<T, Boolean>()))
}

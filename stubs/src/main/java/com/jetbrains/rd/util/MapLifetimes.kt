// Stand-in for the rd framework's lifetime-bound map entries (host code, not served).
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Puts [value] under [key] for as long as [lifetime] lasts: the entry is removed when it ends. */
fun <K, V> MutableMap<K, V>.put(lifetime: Lifetime, key: K, value: V) {
  if (lifetime.onTerminationIfAlive { remove(key) }) put(key, value)
}

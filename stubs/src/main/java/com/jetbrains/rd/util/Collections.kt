// Stand-in for the rd framework's collection helpers (host code, not served).
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Puts [value] under [key], which must be free, for as long as [lifetime] lasts. */
fun <K, V> MutableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  require(!containsKey(key)) { "Key $key is already present" }
  if (lifetime.onTerminationIfAlive { remove(key) }) put(key, value)
}

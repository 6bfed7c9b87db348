// Stand-in for the IDE platform's user-data helpers (host code, not served).
package com.intellij.openapi.util

/** Removes [key]'s value from the holder. */
fun <T> UserDataHolder.removeUserData(key: Key<T>) {
  putUserData(key, null)
}

// Stand-in for the IDE platform's typed key (host code, not served): a named key for user data
// and client properties.
package com.intellij.openapi.util

class Key<T>(private val name: String) {
  override fun toString(): String = name

  companion object {
    @JvmStatic
    fun <T> create(name: String): Key<T> = Key(name)
  }
}

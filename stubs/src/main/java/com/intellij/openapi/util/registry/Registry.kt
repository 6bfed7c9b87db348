// Stand-in for the IDE platform's registry (host code, not served). A key's value is the system
// property of that name when set, else the default that a plugin descriptor declares with
// <registryKey key="..." defaultValue="..."/>, else false.
package com.intellij.openapi.util.registry

object Registry {
  private val defaults = HashMap<String, String>()

  fun declare(key: String, defaultValue: String) {
    defaults[key] = defaultValue
  }

  @JvmStatic
  fun `is`(key: String): Boolean = (System.getProperty(key) ?: defaults[key]).toBoolean()

  /** The key's value as text; empty when it has none. */
  @JvmStatic
  fun stringValue(key: String): String = System.getProperty(key) ?: defaults[key] ?: ""
}

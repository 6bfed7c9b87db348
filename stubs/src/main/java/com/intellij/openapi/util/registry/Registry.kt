// Stand-in for the IDE platform's registry (host code, not served). A key's value is the system
// property of that name when set, else the default that a plugin descriptor declares with
// <registryKey key="..." defaultValue="..."/>, else the default the caller gives. A value can be read
// as a flag, a number or a colour. Values change only with the system properties of a new run, so
// the listeners of a value are kept but never called.
package com.intellij.openapi.util.registry

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.awt.Color
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object Registry {
  private val defaults = ConcurrentHashMap<String, String>()
  private val values = ConcurrentHashMap<String, RegistryValue>()

  fun declare(key: String, defaultValue: String) {
    defaults[key] = defaultValue
  }

  internal fun text(key: String): String? = System.getProperty(key) ?: defaults[key]

  @JvmStatic
  fun `is`(key: String): Boolean = text(key).toBoolean()

  @JvmStatic
  fun `is`(key: String, defaultValue: Boolean): Boolean = text(key)?.toBoolean() ?: defaultValue

  @JvmStatic
  fun intValue(key: String, defaultValue: Int): Int = text(key)?.toIntOrNull() ?: defaultValue

  @JvmStatic
  fun intValue(key: String, defaultValue: Int, minValue: Int, maxValue: Int): Int = intValue(key, defaultValue).coerceIn(minValue, maxValue)

  /** The key's value as text; empty when it has none. */
  @JvmStatic
  fun stringValue(key: String): String = text(key) ?: ""

  @JvmStatic
  fun get(key: String): RegistryValue = values.computeIfAbsent(key, ::RegistryValue)
}

class RegistryValue internal constructor(val key: String) {
  private val listeners = CopyOnWriteArrayList<RegistryValueListener>()

  fun asBoolean(): Boolean = Registry.text(key).toBoolean()

  fun asInteger(): Int = Registry.text(key)?.toIntOrNull() ?: 0

  /** The colour written as rrggbb (with or without '#'), or [defaultValue]. */
  fun asColor(defaultValue: Color?): Color? = Registry.text(key)?.removePrefix("#")?.toIntOrNull(16)?.let(::Color) ?: defaultValue

  fun addListener(listener: RegistryValueListener, parent: Disposable) {
    listeners.add(listener)
    Disposer.register(parent, object : Disposable {
      override fun dispose() {
        listeners.remove(listener)
      }
    })
  }
}

interface RegistryValueListener {
  fun afterValueChanged(value: RegistryValue) {}
}

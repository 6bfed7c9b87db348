// Stand-in for the IDE platform's BaseState (host code, not served): a settings bean whose
// properties are declared with property(default) or string() and kept by name, so that the store
// can write and read them. A text property without a value is not kept.
package com.intellij.openapi.components

import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseState {
  internal val values = LinkedHashMap<String, Any>()
  private val defaults = LinkedHashMap<String, Any>()

  protected fun property(defaultValue: Boolean): PropertyDelegateProvider<BaseState, ReadWriteProperty<BaseState, Boolean>> =
    property<Boolean>(defaultValue)

  /** A property kept by name; an object value is kept as it is (the settings store writes only plain values). */
  protected fun <T : Any> property(defaultValue: T): PropertyDelegateProvider<BaseState, ReadWriteProperty<BaseState, T>> =
    PropertyDelegateProvider { _, declared ->
      values[declared.name] = defaultValue
      defaults[declared.name] = defaultValue
      object : ReadWriteProperty<BaseState, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: BaseState, property: KProperty<*>): T = values[property.name] as T

        override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) {
          values[property.name] = value
        }
      }
    }

  /** A text property, null until set. */
  protected fun string(defaultValue: String? = null): PropertyDelegateProvider<BaseState, ReadWriteProperty<BaseState, String?>> =
    PropertyDelegateProvider { _, declared ->
      defaultValue?.let { values[declared.name] = it }
      textProperties.add(declared.name)
      object : ReadWriteProperty<BaseState, String?> {
        override fun getValue(thisRef: BaseState, property: KProperty<*>): String? = values[property.name] as String?

        override fun setValue(thisRef: BaseState, property: KProperty<*>, value: String?) {
          if (value == null) values.remove(property.name) else values[property.name] = value
        }
      }
    }

  /** The names of the text properties, which may hold no value. */
  internal val textProperties = HashSet<String>()

  /** The declared properties, each with its default; a nested state is at its default when all its properties are. */
  @Suppress("FunctionName")
  fun __getProperties(): List<StoredProperty<Any>> = defaults.keys.map { name ->
    StoredProperty(name) {
      val value = values[name]
      if (value is BaseState) value.__getProperties().all { it.isEqualToDefault() } else value == defaults[name]
    }
  }

  fun copyFrom(state: BaseState) {
    values.putAll(state.values)
  }
}

class StoredProperty<T>(val name: String, private val atDefault: () -> Boolean) {
  fun isEqualToDefault(): Boolean = atDefault()
}

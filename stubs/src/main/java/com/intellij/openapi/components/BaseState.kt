// Stand-in for the IDE platform's BaseState (host code, not served): a settings bean whose
// properties are declared with property(default) or string() and kept by name, so that the store
// can write and read them. A text property without a value is not kept.
package com.intellij.openapi.components

import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseState {
  internal val values = LinkedHashMap<String, Any>()

  protected fun property(defaultValue: Boolean): PropertyDelegateProvider<BaseState, ReadWriteProperty<BaseState, Boolean>> =
    PropertyDelegateProvider { _, declared ->
      values[declared.name] = defaultValue
      object : ReadWriteProperty<BaseState, Boolean> {
        override fun getValue(thisRef: BaseState, property: KProperty<*>): Boolean = values[property.name] as Boolean

        override fun setValue(thisRef: BaseState, property: KProperty<*>, value: Boolean) {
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

  fun copyFrom(state: BaseState) {
    values.putAll(state.values)
  }
}

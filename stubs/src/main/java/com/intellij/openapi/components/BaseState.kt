// Stand-in for the IDE platform's BaseState (host code, not served): a settings bean whose
// properties are declared with property(default) and kept by name, so that the store can write and
// read them.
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

  fun copyFrom(state: BaseState) {
    values.putAll(state.values)
  }
}

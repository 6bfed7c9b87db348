// Stand-in for the rd framework's reactive helpers (host code, not served): map events, values
// flowing from one map or property into another, and lifetimes while a flag is false.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** One change of a viewable map: an entry added or removed. */
class MapEvent<K, V>(val kind: AddRemove, val key: K, val value: V)

/** Keeps [target] holding [transform] of each entry of this map while [lifetime] lasts. */
fun <K : Any, V : Any, R : Any> IViewableMap<K, V>.flowInto(lifetime: Lifetime, target: MutableMap<K, R>, transform: (V) -> R) =
  view(lifetime) { entryLifetime, key, value ->
    target[key] = transform(value)
    entryLifetime.onTermination { target.remove(key) }
  }

/** Gives [target] this property's value now and on each change while [lifetime] lasts. */
fun <T> IPropertyView<T>.flowInto(lifetime: Lifetime, target: IProperty<T>) = advise(lifetime) { target.value = it }

/** Calls [action] whenever this flag is false (now too), with a lifetime that ends when it turns true. */
fun IPropertyView<Boolean>.whenFalse(lifetime: Lifetime, action: (Lifetime) -> Unit) {
  var current: LifetimeDefinition? = null
  advise(lifetime) { value ->
    current?.terminate()
    current = null
    if (!value) action(lifetime.createNested().also { current = it })
  }
}

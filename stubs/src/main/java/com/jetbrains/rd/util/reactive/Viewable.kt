// Stand-in for the rd framework's viewable collections, optional properties and scheduler (host
// code, not served): lists and maps that tell their listeners of each addition and removal, views
// that give each entry a lifetime of its own, and mapped property views.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CopyOnWriteArrayList

enum class AddRemove { Add, Remove }

/** A property that may have no value yet. */
interface IOptPropertyView<T : Any> : IPropertyView<T?> {
  val valueOrNull: T? get() = value
}

class OptProperty<T : Any>(initial: T? = null) : Property<T?>(initial), IOptPropertyView<T>

fun <T : Any> IPropertyView<T?>.valueOrDefault(default: T): T = value ?: default

fun ISignal<Unit>.fire() = fire(Unit)

/** A view of [this] property whose value is [transform] of the source value. */
fun <T, R> IPropertyView<T>.map(transform: (T) -> R): IPropertyView<R> {
  val source = this
  return object : IPropertyView<R> {
    override val value: R get() = transform(source.value)
    override val change: ISource<R> = object : ISource<R> {
      override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.change.advise(lifetime) { handler(transform(it)) }
    }
  }
}

/** Calls [handler] for each non-null value with a lifetime that ends when the value changes. */
fun <T : Any> IPropertyView<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  var current: LifetimeDefinition? = null
  advise(lifetime) { value ->
    current?.terminate()
    current = null
    if (value != null) handler(lifetime.createNested().also { current = it }, value)
  }
}

interface IScheduler {
  val isActive: Boolean
  fun queue(action: () -> Unit)
}

interface IViewableList<T> : List<T> {
  /** Calls [handler] with each item there is, then with each addition and removal. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, Int, T) -> Unit)
}

interface IMutableViewableList<T> : IViewableList<T>, MutableList<T>

class ViewableList<T>(private val storage: MutableList<T> = ArrayList()) : AbstractMutableList<T>(), IMutableViewableList<T> {
  private val handlers = CopyOnWriteArrayList<(AddRemove, Int, T) -> Unit>()

  override val size: Int get() = storage.size

  override fun get(index: Int): T = storage[index]

  override fun add(index: Int, element: T) {
    storage.add(index, element)
    handlers.forEach { it(AddRemove.Add, index, element) }
  }

  override fun removeAt(index: Int): T = storage.removeAt(index).also { removed -> handlers.forEach { it(AddRemove.Remove, index, removed) } }

  override fun set(index: Int, element: T): T = removeAt(index).also { add(index, element) }

  override fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, Int, T) -> Unit) {
    if (!lifetime.onTerminationIfAlive { handlers.remove(handler) }) return
    storage.forEachIndexed { index, item -> handler(AddRemove.Add, index, item) }
    handlers.add(handler)
  }
}

interface IViewableMap<K : Any, V : Any> : Map<K, V> {
  /** Calls [handler] with each entry there is, then with each addition and removal. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit)

  /** Calls [handler] for each entry with a lifetime that ends when the entry is removed. */
  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) {
    val entries = HashMap<K, LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, key, value ->
      entries.remove(key)?.terminate()
      if (kind == AddRemove.Add) handler(lifetime.createNested().also { entries[key] = it }, key, value)
    }
  }

  /** Calls [handler] for each entry, as a map entry, with a lifetime that ends when the entry is removed. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit) =
    view(lifetime) { entryLifetime, key, value -> handler(entryLifetime, java.util.AbstractMap.SimpleImmutableEntry(key, value)) }

  /** Calls [handler] with each entry there is as an addition, then with each addition and removal. */
  fun advise(lifetime: Lifetime, handler: (MapEvent<K, V>) -> Unit) =
    adviseAddRemove(lifetime) { kind, key, value -> handler(MapEvent(kind, key, value)) }
}

interface IMutableViewableMap<K : Any, V : Any> : IViewableMap<K, V>, MutableMap<K, V>

class ViewableMap<K : Any, V : Any> : AbstractMutableMap<K, V>(), IMutableViewableMap<K, V> {
  private val storage = LinkedHashMap<K, V>()
  private val handlers = CopyOnWriteArrayList<(AddRemove, K, V) -> Unit>()

  override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
    get() = object : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {
      override val size: Int get() = storage.size
      override fun add(element: MutableMap.MutableEntry<K, V>): Boolean = put(element.key, element.value) != element.value
      override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> {
        val inner = storage.entries.toList().iterator()
        var last: K? = null
        return object : MutableIterator<MutableMap.MutableEntry<K, V>> {
          override fun hasNext() = inner.hasNext()
          override fun next() = inner.next().also { last = it.key }
          override fun remove() { this@ViewableMap.remove(last!!) }
        }
      }
    }

  override fun put(key: K, value: V): V? {
    val old = storage.put(key, value)
    if (old == value) return old
    if (old != null) handlers.forEach { it(AddRemove.Remove, key, old) }
    handlers.forEach { it(AddRemove.Add, key, value) }
    return old
  }

  override fun remove(key: K): V? = storage.remove(key)?.also { old -> handlers.forEach { it(AddRemove.Remove, key, old) } }

  override fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) {
    if (!lifetime.onTerminationIfAlive { handlers.remove(handler) }) return
    storage.toList().forEach { (key, value) -> handler(AddRemove.Add, key, value) }
    handlers.add(handler)
  }
}

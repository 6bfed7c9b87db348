// Stand-in for the rd framework's reactive primitives (host code, not served): sources that
// advise handlers for a lifetime, signals that fire to them, and properties whose handlers get the
// current value, then each change.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

interface ISource<out T> {
  /** Calls [handler] for each value until [lifetime] ends. */
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

interface ISignal<T> : ISource<T> {
  fun fire(value: T)
}

class Signal<T> : ISignal<T> {
  private val handlers = CopyOnWriteArrayList<(T) -> Unit>()

  override fun fire(value: T) {
    for (handler in handlers) handler(value)
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (lifetime.onTerminationIfAlive { handlers.remove(handler) }) handlers.add(handler)
  }
}

interface IPropertyView<out T> : ISource<T> {
  val value: T
  val change: ISource<T>

  /** Calls [handler] with the current value, then with each change, until [lifetime] ends. */
  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (lifetime.terminated) return
    handler(value)
    change.advise(lifetime, handler)
  }
}

interface IProperty<T> : IPropertyView<T> {
  override var value: T

  fun set(newValue: T) {
    value = newValue
  }
}

/** A property that fires its change signal when it gets a different value. */
open class Property<T>(initial: T) : IProperty<T> {
  private val signal = Signal<T>()

  override val change: ISource<T> get() = signal

  @Volatile
  override var value: T = initial
    set(newValue) {
      if (field == newValue) return
      field = newValue
      signal.fire(newValue)
    }
}

/** A value that may be absent: the previous value of a property that had none before. */
class IOptional<out T>(private val present: Boolean, private val content: T?) {
  val asNullable: T? get() = if (present) content else null
}

/** Calls [handler] with the previous value (absent the first time) and the new one. */
fun <T> IPropertyView<T>.adviseWithPrev(lifetime: Lifetime, handler: (prev: IOptional<T>, cur: T) -> Unit) {
  var previous = IOptional<T>(false, null)
  advise(lifetime) {
    val before = previous
    previous = IOptional(true, it)
    handler(before, it)
  }
}

/** Calls [handler] for each value that is not null. */
fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) {
  advise(lifetime) { if (it != null) handler(it) }
}

// Stand-in for the IDE platform's message bus (host code, not served): listeners subscribe to a
// topic, through a connection that a disposable ends, and a publisher calls each of them.
package com.intellij.util.messages

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

class Topic<L : Any>(val displayName: String, val listenerClass: Class<L>) {
  constructor(listenerClass: Class<L>) : this(listenerClass.simpleName, listenerClass)

  override fun toString(): String = displayName
}

class MessageBus {
  private val listeners = HashMap<Topic<*>, CopyOnWriteArrayList<Any>>()

  @Synchronized
  internal fun add(topic: Topic<*>, listener: Any) {
    listeners.getOrPut(topic) { CopyOnWriteArrayList() }.add(listener)
  }

  @Synchronized
  internal fun remove(topic: Topic<*>, listener: Any) {
    listeners[topic]?.remove(listener)
  }

  @Synchronized
  private fun listenersOf(topic: Topic<*>): List<Any> = listeners[topic].orEmpty()

  /** Subscribes [listener] to [topic]; the function returned unsubscribes it. */
  fun <L : Any> subscribe(topic: Topic<L>, listener: L): () -> Unit {
    add(topic, listener)
    return { remove(topic, listener) }
  }

  /** A connection whose subscriptions end when [parent] is disposed. */
  fun connect(parent: Disposable): MessageBusConnection = MessageBusConnection(this).also { Disposer.register(parent, it) }

  fun connect(): MessageBusConnection = MessageBusConnection(this)

  /** A connection that lasts as long as the bus. */
  fun simpleConnect(): MessageBusConnection = connect()

  /** A listener that passes each call on to every subscriber of [topic]. */
  fun <L : Any> syncPublisher(topic: Topic<L>): L = topic.listenerClass.cast(
    Proxy.newProxyInstance(topic.listenerClass.classLoader, arrayOf(topic.listenerClass)) { proxy, method, args ->
      when (method.name) {
        "equals" -> proxy === args?.get(0)
        "hashCode" -> System.identityHashCode(proxy)
        "toString" -> "publisher of $topic"
        else -> {
          for (listener in listenersOf(topic)) method.invoke(listener, *(args ?: emptyArray()))
          if (method.returnType == java.lang.Boolean.TYPE) false else null
        }
      }
    })
}

class MessageBusConnection internal constructor(private val bus: MessageBus) : Disposable {
  private val subscriptions = ArrayList<Pair<Topic<*>, Any>>()

  fun <L : Any> subscribe(topic: Topic<L>, handler: L) {
    synchronized(subscriptions) { subscriptions.add(topic to handler) }
    bus.add(topic, handler)
  }

  override fun dispose() {
    synchronized(subscriptions) {
      subscriptions.forEach { bus.remove(it.first, it.second) }
      subscriptions.clear()
    }
  }
}

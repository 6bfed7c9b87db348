// Stand-in for the IDE platform's message bus (host code, not served): listeners subscribe to a
// topic, and a topic's publisher calls each of them.
package com.intellij.util.messages

import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

class Topic<L : Any>(val displayName: String, val listenerClass: Class<L>)

class MessageBus {
  private val listeners = HashMap<Topic<*>, CopyOnWriteArrayList<Any>>()

  @Synchronized
  fun <L : Any> subscribe(topic: Topic<L>, listener: L): () -> Unit {
    val list = listeners.getOrPut(topic) { CopyOnWriteArrayList() }
    list.add(listener)
    return { list.remove(listener) }
  }

  /** A listener that passes each call on to the topic's subscribers. */
  fun <L : Any> syncPublisher(topic: Topic<L>): L =
    topic.listenerClass.cast(Proxy.newProxyInstance(topic.listenerClass.classLoader, arrayOf(topic.listenerClass)) { _, method, args ->
      val subscribers = synchronized(this) { listeners[topic]?.toList().orEmpty() }
      for (subscriber in subscribers) method.invoke(subscriber, *(args ?: emptyArray()))
      null
    })
}

// Stand-in for the rd platform's lifetime-bound message bus subscription (host code, not served).
package com.jetbrains.rd.platform.util

import com.intellij.util.messages.MessageBus
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime

/** Subscribes [listener] to [topic] until [lifetime] ends. */
fun <L : Any> MessageBus.subscribe(lifetime: Lifetime, topic: Topic<L>, listener: L) {
  val unsubscribe = subscribe(topic, listener)
  if (!lifetime.onTerminationIfAlive(unsubscribe)) unsubscribe()
}

// Stand-in for the IDE platform's plugin loading events (host code, not served). The stand-in
// platform loads its plugins once at the start, so nothing publishes these events.
package com.intellij.ide.plugins

import com.intellij.util.messages.Topic

interface IdeaPluginDescriptor {
  val pluginId: String

  /** The paid product's code, or null for a free plugin. */
  val productCode: String?

  val isEnabled: Boolean
}

interface DynamicPluginListener {
  fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) {}
  fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) {}

  companion object {
    @JvmField
    val TOPIC: Topic<DynamicPluginListener> = Topic(DynamicPluginListener::class.java)
  }
}

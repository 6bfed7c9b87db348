// Stand-in for the IDE platform's settings groups and apply errors (host code, not served).
package com.intellij.openapi.options

class ConfigurationException @JvmOverloads constructor(message: String?, val title: String = "Cannot Save Settings") : Exception(message) {
  val messageHtml: String get() = message.orEmpty()
}

interface ConfigurableGroup {
  fun getDisplayName(): String
  fun getConfigurables(): Array<Configurable>
}

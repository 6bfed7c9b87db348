package com.intellij.ide.license.plugins

import com.intellij.openapi.extensions.PluginId
import com.intellij.util.Producer

/** A plugin of the host that a licence may cover, with its versions and a check whether the host has it on. */
class BackendPluginDescriptor(
  val name: String,
  val pluginId: PluginId,
  val productCode: String,
  val version: String,
  val releaseVersion: String,
  val buildVersion: String,
  private val enabled: Producer<Boolean>,
) {
  fun isEnabled(): Boolean = enabled.produce()
}

package com.intellij.cwm.plugin.common

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.service

/** Whether remote collaboration is available: unless its settings switch it off. */
object CodeWithMeAvailabilityService {
  @JvmStatic
  fun isAvailable(): Boolean = service<CodeWithMeSystemSettings>().currentConfig.value != LobbyServerConfiguration.Disabled
}

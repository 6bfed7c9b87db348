/*
 * Checks that the registered ConnectionConfigurationWidgetService publishes on its internal topic
 * only when isEnabled actually changes. Setting true twice and then false must be heard as exactly
 * true, false.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.idea.PluginRegistry
import com.intellij.openapi.components.service
import com.intellij.util.application
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ConnectionConfigurationWidgetServiceTest {
  @Test
  fun `switching the registered widget service on and off tells its listeners once per change`() {
    PluginRegistry.load()
    val widgetService = service<ConnectionConfigurationWidgetService>()
    val heard = ArrayList<Boolean>()
    val unsubscribe = application.messageBus.subscribe(ConnectionConfigurationWidgetInternalListener.TOPIC, object : ConnectionConfigurationWidgetInternalListener {
      override fun onStateChanged(state: Boolean) {
        heard.add(state)
      }
    })
    try {
      widgetService.isEnabled = true
      // A repeated value must not publish again.
      widgetService.isEnabled = true
      widgetService.isEnabled = false
    }
    finally {
      // Unsubscribed in finally, so the listener does not outlive the test even if a setter
      // throws.
      unsubscribe()
    }
    assertEquals(listOf(true, false), heard)
  }
}

package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.util.application
import com.intellij.util.messages.Topic

/**
 * Whether the connection settings tab is shown (in internal mode) and whether its changes are in
 * force. A change of [isEnabled] is published to [ConnectionConfigurationWidgetInternalListener.TOPIC].
 */
class ConnectionConfigurationWidgetService {
  @Volatile
  var isEnabled: Boolean = false
    set(value) {
      if (field == value) return
      field = value
      application.messageBus.syncPublisher(ConnectionConfigurationWidgetInternalListener.TOPIC).onStateChanged(value)
    }

  val isAvailable: Boolean get() = application.isInternal
}

interface ConnectionConfigurationWidgetInternalListener {
  fun onStateChanged(state: Boolean)

  companion object {
    @JvmField
    val TOPIC: Topic<ConnectionConfigurationWidgetInternalListener> =
      Topic("connection configuration widget", ConnectionConfigurationWidgetInternalListener::class.java)
  }
}

package com.intellij.ide.license.session

import com.intellij.ide.license.plugins.BackendPluginDescriptor
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.PluginId
import com.intellij.util.Producer
import java.util.concurrent.ConcurrentHashMap

/**
 * The licensing service's side of the connections: the licence session bound to each connection's session id. A session is
 * made for the licence server that the system property `idea.fls.url` names.
 */
@Service(Service.Level.APP)
class ServiceBridge {
  private val sessions = ConcurrentHashMap<String, LicenseSession>()

  fun bindSession(sessionId: String, createSession: (String) -> LicenseSession): LicenseSession =
    createSession(System.getProperty("idea.fls.url", "")).also { sessions[sessionId] = it }

  fun unbindTrustedSession(sessionId: String) {
    sessions.remove(sessionId)
  }

  fun boundSession(sessionId: String): LicenseSession? = sessions[sessionId]

  companion object {
    @JvmStatic
    fun getInstance(): ServiceBridge = service()

    @JvmStatic
    fun createDescriptor(name: String, pluginId: PluginId, productCode: String, version: String, releaseVersion: String, buildVersion: String,
                         enabled: Producer<Boolean>): BackendPluginDescriptor =
      BackendPluginDescriptor(name, pluginId, productCode, version, releaseVersion, buildVersion, enabled)
  }
}

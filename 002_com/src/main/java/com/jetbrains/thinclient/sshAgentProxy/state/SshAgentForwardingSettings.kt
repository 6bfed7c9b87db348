package com.jetbrains.thinclient.sshAgentProxy.state

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.SshAgentForwardingSettingsListener

/**
 * Whether the host may use the client's SSH keys (stored), the user's last answer in the consent dialog, and the parameters the
 * user allowed for the whole session, which serve every later request of the session.
 */
@Service(Service.Level.APP)
@State(name = "SshAgentForwardingSettings", storages = [Storage("sshAgentForwarding.xml")])
class SshAgentForwardingSettings : PersistentStateComponent<SshAgentForwardingSettings.Options> {
  class Options {
    var forwardingEnabled: Boolean = false
  }

  private var options = Options()

  var forwardingEnabled: Boolean
    get() = options.forwardingEnabled
    set(value) {
      if (options.forwardingEnabled == value) return
      options.forwardingEnabled = value
      ApplicationManager.getApplication().messageBus.syncPublisher(SshAgentForwardingSettingsListener.TOPIC).forwardingEnabledChanged(value)
    }

  @Volatile
  var lastDialogAuthState: AuthDialogState? = null

  @Volatile
  var currentSessionParams: ConnectionParams? = null

  /** The parameters that serve a request without asking: those allowed for the session. */
  val connectionParams: ConnectionParams? get() = currentSessionParams

  override fun getState(): Options = options

  override fun loadState(state: Options) {
    options = state
  }

  companion object {
    @JvmStatic
    fun getInstance(): SshAgentForwardingSettings = service()
  }
}

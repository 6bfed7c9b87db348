// Stand-in for the IDE platform's SSH connection service (host code, not served): the user's own SSH
// agent, reached through the socket that SSH_AUTH_SOCK names.
package com.intellij.ssh

import com.jcraft.jsch.agentproxy.Connector
import com.jcraft.jsch.agentproxy.connector.SSHAgentConnector
import com.jcraft.jsch.agentproxy.usocket.JNAUSocketFactory
import java.util.function.Supplier

class SshConnectionService {
  /** A connector to the user's agent with a description of it, or null when there is no agent. */
  val agentProxyConnectorFactory: Supplier<Pair<Connector, String>?> = Supplier {
    if (!SSHAgentConnector.isConnectorAvailable()) return@Supplier null
    SSHAgentConnector(JNAUSocketFactory()) to "ssh-agent at ${System.getenv("SSH_AUTH_SOCK")}"
  }

  companion object {
    private val INSTANCE = SshConnectionService()

    @JvmStatic
    fun getInstance(): SshConnectionService = INSTANCE
  }
}

package com.intellij.cwm.plugin.join

import com.intellij.cwm.plugin.common.connection.GuestTerminationReasonsData
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.session.BackendConnectionHost

/**
 * The project's guests: as many at a time as the connection host admits
 * ([BackendConnectionHost.guestLimit]). A guest is disconnected by ending its client's session.
 */
class CwmSessionManagerImpl : CwmSessionManager {
  override fun isAtConcurrentGuestLimit(project: Project): Boolean =
    ClientSessionsManager.getProjectSessions(project, ClientKind.REMOTE).size >= BackendConnectionHost.guestLimit()

  override fun disconnectClient(session: ClientSession, reason: GuestTerminationReasonsData) {
    LOG.info("Disconnecting ${session.clientId}: ${reason.reason}")
    ((session as? ClientProjectSession)?.appSession ?: session).let { (it as Disposable).dispose() }
  }

  companion object {
    private val LOG = logger<CwmSessionManagerImpl>()
  }
}

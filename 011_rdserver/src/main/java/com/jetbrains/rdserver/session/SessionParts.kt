package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.split.connection.P.I.I.I
import com.intellij.platform.split.connection.P.Z
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdserver.connection.ConnectionSession
import com.jetbrains.rdserver.connection.DecisionState
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.core.remoteProjectSession
import java.util.concurrent.CompletableFuture

/** A client's request to join: the session it belongs to and the name its user goes by. */
data class ConnectionRequest(val sessionId: String, val peerName: String)

/** What takes incoming connections: it decides whether a client may join and runs the connection it gets. */
interface ConnectionHost {
  /** Completes [result] with the decision on [request], asking the host's user when that is needed. */
  fun askForConfirmationIfNeeded(sessionId: String, request: ConnectionRequest, wire: Z, result: CompletableFuture<DecisionState>)

  fun onSessionTerminated(session: ConnectionSession)

  /** Runs [connection] until [lifetime] ends; [retryOnFailure] tells whether a failed connection is tried again. */
  fun handleConnection(lifetime: Lifetime, connection: I, scheduler: IScheduler, retryOnFailure: Boolean)
}

/** Binds a remote session to the projects that open while it lives. */
object SessionBinder {
  private val LOG = logger<SessionBinder>()

  /** The default project gets a project session of [session], which ends with [lifetimeDefinition]. */
  fun onDefaultProjectCreated(session: RemoteAppSessionImpl, lifetimeDefinition: LifetimeDefinition, project: Project) {
    val projectSession = remoteProjectSession(project, session)
    LOG.info("Default project bound to ${session.clientId}")
    lifetimeDefinition.onTermination { projectSession.dispose() }
  }
}

/** Waits for the client's session in the project: the listener hears it start and, when the lifetime ends, end. */
internal fun awaitSession(listener: RemoteClientSessionListener, lifetimeDefinition: LifetimeDefinition, projectSession: RemoteProjectSessionImpl) {
  ClientId.withClientId(projectSession.clientId) { listener.sessionStarted(projectSession) }
  lifetimeDefinition.onTermination { listener.sessionEnded(projectSession) }
}

/** Tells the client that its solution is ready. */
internal fun deliverSolution(solution: Solution) {
  solution.delivered.fire(Unit)
}

/** Starts the client's project: the listener hears it under the client's id. */
internal fun startProject(listener: RemoteClientSessionListener, lifetimeDefinition: LifetimeDefinition, projectSession: RemoteProjectSessionImpl, solution: Solution) {
  if (lifetimeDefinition.terminated) return
  ClientSessionsManager.getOrCreateProjectSession(projectSession.project, projectSession.appSession) { projectSession }
  ClientId.withClientId(projectSession.clientId) { listener.projectStarted(projectSession, solution) }
}

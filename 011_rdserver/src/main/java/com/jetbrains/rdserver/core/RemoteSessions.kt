package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.DefaultProjectListener
import com.intellij.util.application
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.session.ProjectOpenListener
import kotlinx.coroutines.CoroutineScope

/**
 * The application session of a remote client: its protocol, and a lifetime that ends when the
 * session is disposed. While it lives, a default project that the IDE creates is bound to it.
 */
open class RemoteAppSessionImpl(
  clientId: ClientId,
  isController: Boolean = false,
  val protocol: IProtocol = Protocol.create(clientId.value),
) : ClientAppSessionImpl(clientId, isLocal = false, isController = isController) {
  val lifetime: LifetimeDefinition = LifetimeDefinition()
  private var preloaded = false

  init {
    application.messageBus.subscribe(lifetime, DefaultProjectListener.TOPIC, ProjectOpenListener(this, lifetime.createNested()))
  }

  /** Creates the session's services that the descriptors mark preload="true", once. */
  @Synchronized
  fun preloadServices() {
    if (preloaded) return
    preloaded = true
    for (serviceInterface in preloadServiceInterfaces) getService(Class.forName(serviceInterface, true, javaClass.classLoader))
  }

  override fun dispose() {
    lifetime.terminate()
    super.dispose()
  }
}

/** A remote client's session in one project, with the project's protocol models (the solution). */
open class RemoteProjectSessionImpl(project: Project, appSession: RemoteAppSessionImpl) : ClientProjectSessionImpl(project, appSession) {
  val solution: Solution = Solution(project.getOrCreateRdProjectId())

  /** Creates the client's services that the descriptors mark preload="true": its application session's, then this session's. */
  suspend fun preloadServices(scope: CoroutineScope) {
    (appSession as RemoteAppSessionImpl).preloadServices()
    for (serviceInterface in preloadServiceInterfaces) getService(Class.forName(serviceInterface, true, javaClass.classLoader))
  }
}

/** What a client's session start tells: the session is there, then its project. */
interface RemoteClientSessionListener {
  fun sessionStarted(projectSession: RemoteProjectSessionImpl) {}

  fun projectStarted(projectSession: RemoteProjectSessionImpl, solution: Solution) {}

  fun sessionEnded(projectSession: RemoteProjectSessionImpl) {}
}

/** The protocol of a remote client's session. */
val ClientAppSession.protocol: IProtocol
  get() = (this as? RemoteAppSessionImpl)?.protocol ?: error("$this is not a remote session and has no protocol")

/** The protocol models of a remote client's project. */
val ClientProjectSession.protocolModel: Solution
  get() = (this as? RemoteProjectSessionImpl)?.solution ?: error("$this is not a remote session and has no protocol model")

/** The remote project session of [appSession] in [project], created and registered on first request. */
fun remoteProjectSession(project: Project, appSession: RemoteAppSessionImpl): RemoteProjectSessionImpl =
  ClientSessionsManager.getOrCreateProjectSession(project, appSession) { RemoteProjectSessionImpl(project, appSession) } as RemoteProjectSessionImpl

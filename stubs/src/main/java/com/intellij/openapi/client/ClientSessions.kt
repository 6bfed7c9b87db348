// Stand-in for the IDE platform's client sessions (host code, not served). Each client that works
// with the IDE, the local user and each remote one, has an application-level session and one
// session per open project. A session is a service container of its own: the descriptors register
// its services with <applicationService client="..."/> and <projectService client="..."/>, and the
// session creates each on first request, handing itself to the constructor. Disposing a session
// disposes its services and ends its coroutine scope.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.Application
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.ComponentManagerImpl
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

enum class ClientKind {
  ALL, LOCAL, REMOTE, CONTROLLER, GUEST, OWNER;

  fun matches(session: ClientSession): Boolean = when (this) {
    ALL -> true
    LOCAL -> session.isLocal
    REMOTE -> session.isRemote
    CONTROLLER -> session.isController
    GUEST -> session.isGuest
    OWNER -> session.isOwner
  }
}

interface ClientSession : ComponentManagerEx {
  val clientId: ClientId
  val isLocal: Boolean
  val isRemote: Boolean get() = !isLocal
  val isController: Boolean
  val isGuest: Boolean get() = !isController
  val isOwner: Boolean
  val isDisposed: Boolean
}

interface ClientAppSession : ClientSession {
  val name: String
  val projectSessions: List<ClientProjectSession>
}

interface ClientProjectSession : ClientSession {
  val project: Project
  val appSession: ClientAppSession
}

abstract class ClientSessionImpl : ComponentManagerImpl(null), ClientSession, Disposable {
  @Volatile
  override var isDisposed: Boolean = false

  /** The services of this session that are created when the session starts (preload="true"). */
  val preloadServiceInterfaces: MutableList<String> = ArrayList()

  internal fun registerServices(kind: String) {
    for (service in ClientSessionsManager.sessionServices(kind)) {
      if (!service.client.matches(this)) continue
      registerService(service.serviceInterface, service.implementation)
      if (service.preload) preloadServiceInterfaces.add(service.serviceInterface)
    }
  }

  override fun dispose() {
    isDisposed = true
    disposeServices()
  }
}

/** An application-level session: the local owner's ([isLocal]) or a remote client's. */
open class ClientAppSessionImpl(
  final override val clientId: ClientId,
  final override val isLocal: Boolean,
  override val isController: Boolean,
  override val name: String = clientId.value,
) : ClientSessionImpl(), ClientAppSession {
  override val isOwner: Boolean get() = isLocal

  override val projectSessions: List<ClientProjectSession>
    get() = ClientSessionsManager.projectSessions.filter { it.appSession === this }

  init {
    registerServices("applicationService")
  }

  override fun dispose() {
    projectSessions.forEach { (it as? Disposable)?.dispose() }
    ClientSessionsManager.appSessions.remove(this)
    super.dispose()
  }
}

/** A client's session in one open project. */
open class ClientProjectSessionImpl(final override val project: Project, final override val appSession: ClientAppSession) :
  ClientSessionImpl(), ClientProjectSession {
  override val clientId: ClientId get() = appSession.clientId
  override val isLocal: Boolean get() = appSession.isLocal
  override val isController: Boolean get() = appSession.isController
  override val isOwner: Boolean get() = appSession.isOwner

  init {
    registerServices("projectService")
  }

  override fun dispose() {
    ClientSessionsManager.projectSessions.remove(this)
    super.dispose()
  }
}

object ClientSessionsManager {
  internal class SessionService(val tag: String, val client: ClientKind, val serviceInterface: String, val implementation: String, val preload: Boolean)

  private val services = ArrayList<SessionService>()
  internal val appSessions = CopyOnWriteArrayList<ClientAppSession>()
  internal val projectSessions = CopyOnWriteArrayList<ClientProjectSession>()

  /** Declares a session service: [tag] is applicationService or projectService, [client] which sessions get it. */
  @Synchronized
  fun registerSessionService(tag: String, client: ClientKind, serviceInterface: String, implementation: String, preload: Boolean) {
    services.add(SessionService(tag, client, serviceInterface, implementation, preload))
  }

  @Synchronized
  internal fun sessionServices(tag: String): List<SessionService> = services.filter { it.tag == tag }

  /** The local owner's session, created on first request. */
  @JvmStatic
  val localSession: ClientAppSession
    @Synchronized get() = appSessions.firstOrNull { it.isLocal } ?: ClientAppSessionImpl(ClientId.localId, isLocal = true, isController = true)
      .also { appSessions.add(0, it) }

  /** Adds a session that a client's connection has opened. */
  @JvmStatic
  fun addAppSession(session: ClientAppSession) {
    appSessions.add(session)
  }

  /** The session of [appSession]'s client in [project], made by [create] on first request. */
  @JvmStatic
  @JvmOverloads
  @Synchronized
  fun getOrCreateProjectSession(project: Project, appSession: ClientAppSession,
                                create: () -> ClientProjectSession = { ClientProjectSessionImpl(project, appSession) }): ClientProjectSession =
    projectSessions.firstOrNull { it.project === project && it.appSession === appSession } ?: create().also { projectSessions.add(it) }

  @JvmStatic
  fun getAppSession(clientId: ClientId): ClientAppSession? =
    if (clientId == ClientId.localId) localSession else appSessions.firstOrNull { it.clientId == clientId }

  @JvmStatic
  fun getAppSessions(kind: ClientKind): List<ClientAppSession> = (listOf(localSession) + appSessions).distinct().filter { kind.matches(it) }

  /** The sessions of [kind] in [project]: the local owner's is in every project, a remote client's once it has joined the project. */
  @JvmStatic
  fun getProjectSessions(project: Project, kind: ClientKind): List<ClientProjectSession> {
    val local = if (kind.matches(localSession)) listOf(getOrCreateProjectSession(project, localSession)) else emptyList()
    return local + projectSessions.filter { it.project === project && !it.isLocal && kind.matches(it) }
  }

  /** The session of [clientId]'s client in [project]: the local owner's always, a remote client's once it has joined. */
  @JvmStatic
  fun getProjectSession(project: Project, clientId: ClientId): ClientProjectSession? =
    if (clientId == ClientId.localId) getOrCreateProjectSession(project, localSession)
    else projectSessions.firstOrNull { it.project === project && it.clientId == clientId }
}

object ClientSessionsUtil {
  @JvmStatic
  fun forEachSession(application: Application, kind: ClientKind, action: (ClientAppSession) -> Unit) {
    ClientSessionsManager.getAppSessions(kind).forEach(action)
  }

  /** The session of the current client. */
  @JvmStatic
  fun getCurrentSession(application: Application): ClientAppSession = application.currentSession
}

/** The session of the current client. */
val Application.currentSession: ClientAppSession
  get() = ClientSessionsManager.getAppSession(ClientId.current) ?: ClientSessionsManager.localSession

// Stand-in for the client framework's sessions (host code, not served): the client's session with
// its host, holding the protocol, and its session in each project, holding the project's protocol
// model. Client and host of the stand-in platform share one process, so the models are shared too.
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.ide.model.Solution
import com.intellij.platform.project.projectId
import java.util.WeakHashMap

class FrontendSession(val protocol: IProtocol) {
  @Volatile
  var isDisposed: Boolean = false
    private set

  fun dispose() {
    isDisposed = true
  }
}

class FrontendProjectSession(val project: Project, val appSession: FrontendSession) {
  internal val protocolModel = Solution(RdProjectId(project.projectId().value))
}

private object FrontendSessions {
  var current: FrontendSession? = null
  val projectSessions = WeakHashMap<Project, FrontendProjectSession>()
  val appSessionProtocols = WeakHashMap<ClientAppSession, IProtocol>()
}

/** The client's session with its host, once a project session has started it. */
fun getFrontendSessionOrNull(application: Application): FrontendSession? = synchronized(FrontendSessions) { FrontendSessions.current }

/** The client's session in this project, started on first request. */
fun Project.getFrontendProjectSession(): FrontendProjectSession = synchronized(FrontendSessions) {
  val appSession = FrontendSessions.current?.takeUnless { it.isDisposed } ?: FrontendSession(Protocol.create("frontend")).also { FrontendSessions.current = it }
  FrontendSessions.projectSessions.getOrPut(this) { FrontendProjectSession(this, appSession) }
}

fun FrontendProjectSession.getProtocolModel(): Solution = protocolModel

/** The protocol of a client's application session. */
val ClientAppSession.protocol: IProtocol
  get() = synchronized(FrontendSessions) { FrontendSessions.appSessionProtocols.getOrPut(this) { Protocol.create(name) } }

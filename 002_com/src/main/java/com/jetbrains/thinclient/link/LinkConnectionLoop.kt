package com.jetbrains.thinclient.link

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.service.errors.FatalConnectionException
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.session.ThinClientSession
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/** A request that the link loop follows. */
sealed interface Request

/** The arguments of one connection flow: who connects, and to which link. */
data class ConnectionFlowArguments(val userName: String, val url: URI)

/**
 * Follows the links the client is given, one request after another: a new link starts a connection or retargets the running one,
 * a disconnect request ends it. [run] returns once the loop is terminated.
 */
class LinkConnectionLoop(val userName: String, private val scope: CoroutineScope) {
  private val requests = Channel<Request>(Channel.UNLIMITED)

  /** The connection that a link started: the address it follows and the job that keeps it. */
  class ConnectionProcess(val urlFlow: MutableStateFlow<ConnectionInfo>, val job: Job)

  data object Disconnect : Request

  data class NewConnection(val url: URI) : Request

  fun request(request: Request) {
    requests.trySend(request)
  }

  suspend fun run() {
    requests.receiveAsFlow().collect(ConnectionTrackerCollector(Ref.ObjectRef(), Ref.ObjectRef(), this, scope))
  }

  fun terminate() {
    requests.close()
  }

  companion object {
    val logger: Logger = Logger.getInstance(LinkConnectionLoop::class.java)
  }
}

/** Starts [session] and keeps it connected to the address [urlFlow] holds; a fatal failure ends the loop. */
internal suspend fun trackConnection(loop: LinkConnectionLoop, urlFlow: StateFlow<ConnectionInfo>, session: ThinClientSession) {
  try {
    session.start()
    session.applyUserName(urlFlow, loop.userName)
  }
  catch (e: FatalConnectionException) {
    loop.terminate()
    throw e
  }
}

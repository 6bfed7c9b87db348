/*
 * Decides on incoming guests and turns each connection it runs into a remote app session. For each
 * request, the remote app sessions plus the confirmations still pending are counted against
 * guestLimit. Under the limit and with a display, the host's user answers an OK/Cancel dialog on
 * the Swing thread, and that answer completes the future. handleConnection registers a new session
 * with ClientSessionsManager and disposes it when the connection's lifetime ends.
 */
package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.P.I.I.I
import com.intellij.platform.split.connection.P.Z
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.connection.ConnectionSession
import com.jetbrains.rdserver.connection.DecisionState
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import java.awt.GraphicsEnvironment
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.SwingUtilities

/**
 * The backend's host of incoming connections: the host's user confirms each guest (up to the number
 * of guests the system property rdserver.guestLimit allows, 10 by default), and each connection it
 * runs becomes a remote session.
 */
class BackendConnectionHost : ConnectionHost {
  /**
   * Requests that are counted but not yet decided, so that waiting guests also take up places
   * under the limit.
   */
  private val pendingConfirmations = AtomicInteger()

  override fun askForConfirmationIfNeeded(sessionId: String, request: ConnectionRequest, wire: Z, result: CompletableFuture<DecisionState>) {
    // getAndIncrement gives the count before this request. With 8 remote sessions and 0 pending,
    // guests is 8, under the default 10, so the user is asked. A request that then arrives while
    // the first one is still pending sees 8 plus 1, which is 9, and is also asked.
    val guests = ClientSessionsManager.getAppSessions(ClientKind.REMOTE).size + pendingConfirmations.getAndIncrement()
    // This is registered before any branch completes the future, so the pending count drops again
    // on every path, including the two early returns.
    result.whenComplete { _, _ -> pendingConfirmations.decrementAndGet() }
    if (guests >= guestLimit()) return run { result.complete(DecisionState.GUEST_LIMIT_REACHED) }
    // There is no display to ask on, so the guest is declined rather than let in without the
    // user's answer.
    if (GraphicsEnvironment.isHeadless()) return run { result.complete(DecisionState.USER_DECLINED) }
    // The dialog must run on the Swing event thread, so this method returns at once and the future
    // completes later.
    SwingUtilities.invokeLater {
      val answer = Messages.showOkCancelDialog(null, request.peerName, SplitBackendBundle.message("connection.confirm.title"),
                                               SplitBackendBundle.message("connection.confirm.accept"), SplitBackendBundle.message("connection.confirm.decline"),
                                               Messages.getWarningIcon())
      // Any answer other than OK declines the guest.
      result.complete(if (answer == Messages.OK) DecisionState.ACCEPTED else DecisionState.USER_DECLINED)
    }
  }

  override fun onSessionTerminated(session: ConnectionSession) {
    LOG.info("Session ${session.sessionId} of ${session.peerName} ended")
  }

  override fun handleConnection(lifetime: Lifetime, connection: I, scheduler: IScheduler, retryOnFailure: Boolean) {
    // The client id is taken from the protocol's name.
    val session = RemoteAppSessionImpl(ClientId(connection.protocol.name), protocol = connection.protocol)
    ClientSessionsManager.addAppSession(session)
    LOG.info("Client ${session.clientId} connected over ${connection.transportType}")
    // Disposal is queued on the connection's scheduler instead of running on the thread that ends
    // the lifetime.
    lifetime.onTermination { scheduler.queue { session.dispose() } }
  }

  companion object {
    private val LOG = logger<BackendConnectionHost>()

    /** How many guests may be connected at a time: the system property rdserver.guestLimit, 10 by default. */
    fun guestLimit(): Int = System.getProperty("rdserver.guestLimit")?.toIntOrNull() ?: 10
  }
}

// Stand-in for the IDE protocol's patch engine (host code, not served): changes for a client's
// documents and editors are pushed into the current change scope; an accumulating session collects
// them into one patch, and without one each change is sent at once.
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.CompletableDeferred

fun interface ChangeScope {
  fun pushChange(item: RdPatchItem)
}

interface PatchEngine {
  val hasActivePatch: Boolean
  val currentChangeScope: ChangeScope

  fun softAssertThereIsNoActivePatch(message: String)

  /** Starts collecting changes; closing the token ends the session. */
  fun openAccumulatingSession(isCommand: Boolean, purpose: String, session: ClientAppSession? = null): RdPatchEngine.SessionToken

  fun closeCurrentSession(reason: String)
}

class RdPatchEngine : PatchEngine {
  /** The patches sent to the client. */
  val sentPatches: Signal<RdPatch> = Signal()

  private val sessions = ArrayDeque<AccumulatingSession>()

  class AccumulatingSession internal constructor(val purpose: String, val isCommand: Boolean) {
    private val items = ArrayList<RdPatchItem>()
    private val completed = CompletableDeferred<Unit>()

    val changeScope: ChangeScope = ChangeScope { synchronized(items) { items.add(it) } }

    /** The changes collected so far as one patch; the session starts over empty. */
    fun buildPatchAndClear(): RdPatch = synchronized(items) { RdPatch(items.toList()).also { items.clear() } }

    /** Waits until the session is closed. */
    suspend fun awaitCompleted() = completed.await()

    internal fun complete() {
      completed.complete(Unit)
    }
  }

  inner class SessionToken internal constructor(val session: AccumulatingSession) : AutoCloseable {
    override fun close() {
      if (synchronized(sessions) { sessions.lastOrNull() === session }) closeCurrentSession("token of ${session.purpose} closed")
    }
  }

  val currentSession: AccumulatingSession? get() = synchronized(sessions) { sessions.lastOrNull() }

  override val hasActivePatch: Boolean get() = currentSession != null

  override val currentChangeScope: ChangeScope
    get() = currentSession?.changeScope ?: ChangeScope { sentPatches.fire(RdPatch(listOf(it))) }

  override fun softAssertThereIsNoActivePatch(message: String) {
    if (hasActivePatch) LOG.error("$message: a patch is active (${currentSession?.purpose})")
  }

  override fun openAccumulatingSession(isCommand: Boolean, purpose: String, session: ClientAppSession?): SessionToken =
    SessionToken(AccumulatingSession(purpose, isCommand).also { synchronized(sessions) { sessions.addLast(it) } })

  /** Ends the innermost session; what it collected and did not build is sent. */
  override fun closeCurrentSession(reason: String) {
    val session = synchronized(sessions) { sessions.removeLastOrNull() } ?: return LOG.warn("No session to close: $reason")
    val rest = session.buildPatchAndClear()
    if (rest.items.isNotEmpty()) currentChangeScope.let { scope -> rest.items.forEach(scope::pushChange) }
    session.complete()
  }

  private companion object {
    val LOG = Logger.getInstance(RdPatchEngine::class.java)
  }
}

/*
 * Keeps one patch engine per client app session, held as a service of that session, together with
 * a coroutine scope for its patch sessions; disposing the host cancels that scope.
 */
package com.jetbrains.rdserver.requests

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.RdPatchEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** A client's patch engine, and the scope its patch sessions run in. */
class BackendPatchEngineHost(private val session: ClientAppSession) : Disposable {
  val engine: RdPatchEngine = RdPatchEngine()
  /**
   * SupervisorJob lets one failing patch coroutine end without cancelling the scope or the other
   * coroutines, which run on the Default dispatcher.
   */
  val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  override fun dispose() {
    scope.cancel()
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendPatchEngineHost = session.service()
  }
}

/** The patch engine of [session]'s client. */
fun ClientAppSession.getEngine(): PatchEngine = BackendPatchEngineHost.getInstance(this).engine

/**
 * Both functions would otherwise compile to a static getEngine taking a ClientAppSession, so the
 * JVM name keeps their signatures apart.
 */
@JvmName("engineOf")
fun getEngine(session: ClientAppSession): PatchEngine = session.getEngine()

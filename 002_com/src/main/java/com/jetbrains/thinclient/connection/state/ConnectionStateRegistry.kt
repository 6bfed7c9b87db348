package com.jetbrains.thinclient.connection.state

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.platform.split.connection.state.ConnectionStateTracker
import com.intellij.platform.split.connection.t.SplitConnection
import com.intellij.platform.split.connection.t.q
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind

/** Where the client's connection state lives: the tracker that moves it from state to state, and the current connection. */
@Service(Service.Level.APP)
class ConnectionStateRegistry {
  fun currentConnection(): SplitConnection = q.j.t()

  /** The connection's state machine, driven by the tracker that the connection's state handler registers. */
  class ConnectionState {
    @Volatile
    var tracker: ConnectionStateTracker? = null

    /** Requests a move to [state]; the tracker makes it if the move is allowed from the current state. */
    suspend fun transition(state: ConnectionStateKind) {
      (tracker ?: throw IllegalStateException("No connection state handler is registered")).emitState(state)
    }
  }

  companion object {
    @JvmStatic
    val connectionState: ConnectionState = ConnectionState()

    @JvmStatic
    fun getInstance(): ConnectionStateRegistry = service()
  }
}

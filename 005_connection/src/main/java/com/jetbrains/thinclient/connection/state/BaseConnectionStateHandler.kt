package com.jetbrains.thinclient.connection.state

import com.intellij.platform.split.connection.state.ConnectionStateTracker
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionExitCode
import kotlinx.coroutines.CoroutineScope

/**
 * The client's connection-state handler: the connection's state tracker under the names that the
 * handlers use ([clientTag] for its tag, [handleState] for each accepted state, [updateState] to ask
 * for a state, [onTerminated] to end). It registers itself as the tracker of the client's connection state.
 */
abstract class BaseConnectionStateHandler(scope: CoroutineScope) : ConnectionStateTracker(scope) {
  abstract val clientTag: String

  override val tag: String get() = clientTag

  abstract suspend fun handleState(state: ConnectionStateKind)

  override suspend fun applyState(state: ConnectionStateKind) = handleState(state)

  /** Ends the client after its connection ended with [exitCode]. */
  open suspend fun onTerminated(exitCode: Int, message: String?) = exitWithCode(exitCode)

  override suspend fun exit(exitCode: Int, message: String?) = onTerminated(exitCode, message)

  suspend fun updateState(state: ConnectionStateKind) = emitState(state)

  fun exitCodeOf(code: Int): ConnectionExitCode = ConnectionExitCode.entries.first { it.code() == code }

  fun exitWithCode(exitCode: Int) = application.exit(true, true, false, exitCode)

  init {
    ConnectionStateRegistry.connectionState.tracker = this
  }
}

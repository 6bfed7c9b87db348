package com.intellij.platform.split.connection.property

/**
 * The state of one connection, as [ThreadSafeProperty] holds it: connecting, then busy while
 * connected, and finally cancelled, finished or failed with an error.
 */
sealed class ConnectionState {
  companion object {
    private var status: Array<ConnectionState?>? = null

    /** The states last given to [reset], or null. */
    @JvmStatic
    fun status(): Array<ConnectionState?>? = status

    @JvmStatic
    fun reset(states: Array<ConnectionState?>) {
      status = states
    }

    @JvmStatic
    val launchCount: Any? = null
  }
}

data object ConnectingState : ConnectionState()

data object BusyMarker : ConnectionState()

data object CancelMarker : ConnectionState()

data object FinishedMarker : ConnectionState()

data class ConnectionError(val error: Throwable) : ConnectionState()

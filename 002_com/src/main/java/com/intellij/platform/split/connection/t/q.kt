package com.intellij.platform.split.connection.t

import com.intellij.openapi.client.ClientAppSession

/** The client's current split connection. */
class q private constructor() {
  private val current = SplitConnection()

  fun t(): SplitConnection = current

  companion object {
    @JvmField
    val j: q = q()
  }
}

/** The session that the current connection opened, and whether the connection may reconnect on its own. */
class SplitConnection {
  @Volatile
  var session: ClientAppSession? = null

  @Volatile
  var reconnectAllowed: Boolean = true
    private set

  fun P(reconnectAllowed: Boolean) {
    this.reconnectAllowed = reconnectAllowed
  }

  fun t(): ClientAppSession? = session

  override fun toString(): String = "connection(session=${session?.name}, reconnect=$reconnectAllowed)"
}

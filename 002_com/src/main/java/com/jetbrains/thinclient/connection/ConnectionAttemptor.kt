package com.jetbrains.thinclient.connection

import com.jetbrains.thinclient.link.ConnectionFlowArguments
import com.jetbrains.thinclient.session.ConnectionFailed
import com.jetbrains.thinclient.session.ConnectionResult
import com.jetbrains.thinclient.session.ThinClientSession

/** Turns a link into a connection result: a session for a link to a host, a failure for one that names none. */
object ConnectionAttemptor {
  suspend fun establishConnection(arguments: ConnectionFlowArguments): ConnectionResult {
    if (arguments.url.host.isNullOrEmpty()) return ConnectionFailed(arguments.url)
    return ThinClientSession(arguments.userName, arguments.url)
  }
}

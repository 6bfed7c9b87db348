package com.jetbrains.thinclient.sshAgentProxy.state

import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType

/** What the user chose in the SSH consent dialog: how to serve the request, and for how long. */
class AuthDialogState(val connectionParams: ConnectionParams = ConnectionParams()) {
  var provideAccessType: ProvideAccessType = ProvideAccessType.AllowForThisRequest

  val accessType: ProvideAccessType get() = provideAccessType
}

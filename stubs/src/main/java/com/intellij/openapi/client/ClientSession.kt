// Stand-in for the IDE platform's client sessions (host code, not served): the stand-in
// application has one client, the local user.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application

class ClientAppSession(val clientId: ClientId)

private val localSession = ClientAppSession(ClientId.localId)

@Suppress("UnusedReceiverParameter")
val Application.currentSession: ClientAppSession get() = localSession

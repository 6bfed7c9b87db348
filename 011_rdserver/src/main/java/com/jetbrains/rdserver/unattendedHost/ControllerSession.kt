package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager

/** The remote session that controls this host (the client of its owner), if one is connected. */
fun Application.getControllerSessionOrNull(): ClientAppSession? =
  ClientSessionsManager.getAppSessions(ClientKind.REMOTE).firstOrNull { it.isController && !it.isDisposed }

@JvmName("controllerSessionOrNull")
fun getControllerSessionOrNull(application: Application): ClientAppSession? = application.getControllerSessionOrNull()

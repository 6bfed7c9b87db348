package com.jetbrains.rdserver.protocol

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.Solution

/** A part that adds its protocol models to a client's project once the client's messages flow. */
interface PerClientProtocolExtListener {
  fun extensionsReady(projectSession: ClientProjectSession, solution: Solution)
}

/** Starts the flow of a client's project messages: each registered listener adds its models then. */
class PerClientProtocolExtListenerManager {
  private val started = HashSet<ClientProjectSession>()

  fun startDeliveringMessages(projectSession: ClientProjectSession, solution: Solution) {
    if (!synchronized(started) { started.add(projectSession) }) return
    EP_NAME.extensionList.forEach { it.extensionsReady(projectSession, solution) }
  }

  companion object {
    val EP_NAME: ExtensionPointName<PerClientProtocolExtListener> = ExtensionPointName("com.jetbrains.rdserver.perClientProtocolExtListener")
  }
}

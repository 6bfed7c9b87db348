// Stand-in for the IDE platform's client sessions (host code, not served): each client that works
// with the IDE has an application-level session, a service container of its own.
package com.intellij.openapi.client

import com.intellij.openapi.components.ComponentManager

interface ClientSession : ComponentManager {
  val isLocal: Boolean
  val isDisposed: Boolean
}

interface ClientAppSession : ClientSession {
  val name: String
}

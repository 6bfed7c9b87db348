// Stand-in for the IDE platform's ClientId (host code, not served): the id of one client of the
// application. The stand-in application has one client, the local user.
package com.intellij.codeWithMe

data class ClientId(val value: String) {
  companion object {
    val localId: ClientId = ClientId("Host")

    /** The client whose work runs now: always the local user here. */
    val currentOrNull: ClientId? get() = localId
  }
}

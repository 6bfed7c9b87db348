// Stand-in for the client framework's session listener (host code, not served).
package com.jetbrains.rdclient.connection

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime

interface ClientSessionListener {
  /** A client session has started; [lifetime] ends with it. */
  fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession)
}

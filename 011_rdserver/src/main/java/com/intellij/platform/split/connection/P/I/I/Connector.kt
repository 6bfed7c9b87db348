// The connection layer's connector and connection as the backend's session code sees them (the
// obfuscated names are the ones its callers use): a connector opens a connection for a lifetime.
package com.intellij.platform.split.connection.P.I.I

import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** An open connection: the transport it runs on and the protocol over it. */
class I(val transportType: TransportType, val protocol: IProtocol)

/** Opens a connection; [t] suspends until it is open, and the connection ends with the lifetime. */
fun interface P {
  suspend fun t(lifetimeDefinition: LifetimeDefinition): I
}

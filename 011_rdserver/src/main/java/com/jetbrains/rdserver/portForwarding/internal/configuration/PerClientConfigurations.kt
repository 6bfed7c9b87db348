package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.TcpForwardingType

/** How a client asks a port to be forwarded: the port number it would like on its side. */
data class PerClientPortAttributes(val preferredPortNumber: Int)

/** A host port forwarded to one client. */
data class PerClientTcpForwardingConfigurationImpl(val attributes: PerClientPortAttributes) : PortConfiguration.TcpForwarding {
  override val type: TcpForwardingType get() = TcpForwardingType.PerClientDirect
}

/** A client port forwarded back to the host. */
data class PerClientTcpReversedForwardingConfigurationImpl(val attributes: PerClientPortAttributes) : PortConfiguration.TcpForwarding {
  override val type: TcpForwardingType get() = TcpForwardingType.PerClientReversed
}

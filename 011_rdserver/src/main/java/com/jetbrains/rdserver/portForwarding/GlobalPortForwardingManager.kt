/*
 * Forwards a host port to clients under the one global TCP configuration, passing the work to
 * createDirectPort inherited from PortForwardingManagerImpl.
 */
package com.jetbrains.rdserver.portForwarding

import com.jetbrains.rd.platform.codeWithMe.portForwarding.GlobalTcpForwardingConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rdserver.portForwarding.internal.PortForwardingManagerImpl

/** The host's port forwarding for all clients: host ports forwarded to each client. */
class GlobalPortForwardingManager : PortForwardingManagerImpl() {
  /**
   * Labels default to an empty set; the result comes straight from createDirectPort.
   */
  fun forwardPort(portNumber: Int, presentation: PortPresentation, labels: Set<String> = emptySet()): PortForwardingResult =
    createDirectPort(portNumber, GlobalTcpForwardingConfiguration, presentation, labels)
}

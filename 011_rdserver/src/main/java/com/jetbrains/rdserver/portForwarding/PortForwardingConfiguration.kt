package com.jetbrains.rdserver.portForwarding

/** The port numbers that may be forwarded: the unprivileged ones, by default. */
object PortForwardingConfiguration {
  val validPortsRange: IntRange = 1024..65535
}

package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

/** The port-forwarding calls to a client: whether its user agrees to forward a port of theirs back to the host. */
class PortForwardingModel {
  val askReverseForwardingConfirmation: RdCall<Int, Boolean> = RdCall()
}

fun getPortForwardingModel(protocol: IProtocol): PortForwardingModel =
  protocol.getOrCreateExtension(PortForwardingModel::class.java) { PortForwardingModel() }

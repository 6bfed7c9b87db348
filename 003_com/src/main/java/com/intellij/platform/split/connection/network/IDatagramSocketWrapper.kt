package com.intellij.platform.split.connection.network

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress

/** A UDP socket shared by several transports, each listening for the packets of its own peer. */
interface IDatagramSocketWrapper {
  val localAddress: InetSocketAddress?

  /** Passes each packet from [peer] to [handler] until [lifetime] ends. */
  fun adviseOnSpecificAddressPackets(lifetime: Lifetime, peer: InetSocketAddress, handler: (ByteArray) -> Unit)

  /** Passes each packet that no peer handler took to [handler] until [lifetime] ends. */
  fun adviseOnRemainingPackets(lifetime: Lifetime, handler: (InetSocketAddress, ByteArray) -> Unit)

  fun send(data: ByteArray, peer: InetSocketAddress)
}

package com.intellij.platform.split.connection.heartbeat

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.core.ClientSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView

/**
 * One client's wire in a [ClientWireRegistry]: its connection, and when the client was last seen
 * (epoch milliseconds, null when not tracked).
 */
interface WireEntry {
  fun getConnection(): Connection

  fun protocol(): Protocol

  fun getLastSeen(): Long?

  fun setLastSeen(lastSeen: Long?)

  /** The connection of a wire, which closes it for good. */
  interface Connection {
    fun getClient(): Client

    fun getProtocol(): Protocol

    fun close(entry: WireEntry?)
  }

  /** The client at the other end of a wire. */
  interface Client {
    fun getId(): ClientId
    fun getName(): String
    fun getDisplayName(): String
    fun getSession(): ClientSession?

    /** How much data the client holds on this side. */
    fun getSizeInBytes(): Long
  }

  /** The protocol over a wire: it lives as long as the wire, and its model shows the wire's state. */
  interface Protocol {
    fun getLifetime(): Lifetime
    fun model(): Model
  }

  interface Model {
    val connected: IPropertyView<Boolean>
    fun clientSession(): ClientSession?
    fun connectionState(): IPropertyView<*>
  }
}

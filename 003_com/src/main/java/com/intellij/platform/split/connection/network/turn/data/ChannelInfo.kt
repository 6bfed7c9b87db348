package com.intellij.platform.split.connection.network.turn.data

import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicReference

/**
 * A TURN channel to one peer. A binding lasts ten minutes from its last success; it is refreshed
 * once less than a minute of it is left.
 */
class ChannelInfo(val channelNumber: Char, val peerAddress: InetSocketAddress) {
  val state: AtomicReference<ChannelState> = AtomicReference(ChannelState.BINDING)

  @Volatile
  private var expiresAt = 0L

  fun updateChannelLifetimeFromNow() {
    expiresAt = System.currentTimeMillis() + BINDING_LIFETIME_MS
  }

  val isRefreshRequired: Boolean
    get() = state.get() == ChannelState.ACTIVE && expiresAt - System.currentTimeMillis() < REFRESH_MARGIN_MS

  private companion object {
    const val BINDING_LIFETIME_MS = 10 * 60 * 1000L
    const val REFRESH_MARGIN_MS = 60 * 1000L
  }
}

package com.intellij.platform.split.connection.network.turn.data

/** A TURN channel: asked for, or bound and usable. */
enum class ChannelState {
  BINDING,
  ACTIVE,
}

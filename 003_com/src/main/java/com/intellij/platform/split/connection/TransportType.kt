package com.intellij.platform.split.connection

/** The kinds of transport that the connection layer creates: plain TCP, QUIC over UDP, a TURN relay. */
enum class TransportType(val stringId: String) {
  Tcp("tcp"),
  Quic("quic"),
  Turn("turn"),
}

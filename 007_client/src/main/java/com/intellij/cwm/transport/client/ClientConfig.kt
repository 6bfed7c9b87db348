package com.intellij.cwm.transport.client

/** Where the lobby server is. */
interface ClientConfig {
  fun serverUrl(): String
}

/** A lobby server that is spoken to with a session token. */
interface TokenConfig : ClientConfig {
  fun tokenPlacement(): String

  fun token(): String
}

/** A lobby server that one-time tokens are claimed from. */
interface OneTimeTokenConfig : ClientConfig

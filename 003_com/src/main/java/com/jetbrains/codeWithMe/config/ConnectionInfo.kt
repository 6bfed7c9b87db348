/*
 * Describes one connection as a kotlinx-serializable value whose two URIs are encoded through
 * UriSerializer.
 */
package com.jetbrains.codeWithMe.config

import java.net.URI
import kotlinx.serialization.Serializable

/**
 * Decoding requires name, both URIs, capabilities and participants; fields defaulting to null may
 * be left out.
 */
@Serializable
data class ConnectionInfo(
  val name: String,
  val description: String? = null,
  @Serializable(with = UriSerializer::class) val primaryUri: URI,
  @Serializable(with = UriSerializer::class) val secondaryUri: URI,
  val settings: Settings? = null,
  val capabilities: Set<Capability>,
  val token: String? = null,
  val participants: List<Participant>,
  val port: Int? = null,
  val tlsConfig: TlsConfig? = null,
)

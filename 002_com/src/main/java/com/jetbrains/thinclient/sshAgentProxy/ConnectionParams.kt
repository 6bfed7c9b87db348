package com.jetbrains.thinclient.sshAgentProxy

import java.nio.file.Files
import java.nio.file.Path

/** How the host's SSH requests are served: through the local agent, or with the key at [specifiedKeyPath]. */
class ConnectionParams(
  var forwardingType: ForwardingType = ForwardingType.LocalAgent,
  var specifiedKeyPath: String = "",
) {
  /** The key file the user named. */
  val filePath: String get() = specifiedKeyPath

  /** The first of the usual key files in ~/.ssh that exists, if any. */
  val autodetectedKeyPath: String?
    get() {
      val sshDirectory = Path.of(System.getProperty("user.home"), ".ssh")
      return DEFAULT_KEY_FILES.map { sshDirectory.resolve(it) }.firstOrNull { Files.isRegularFile(it) }?.toString()
    }

  /** The key file to use: the one the user named, else the detected one. */
  val resolvedKeyPath: String get() = specifiedKeyPath.ifBlank { autodetectedKeyPath.orEmpty() }

  override fun toString(): String = "ConnectionParams(forwardingType=$forwardingType, specifiedKeyPath=$specifiedKeyPath)"

  private companion object {
    val DEFAULT_KEY_FILES = listOf("id_ed25519", "id_ecdsa", "id_rsa")
  }
}

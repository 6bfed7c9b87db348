package com.jetbrains.thinclient.session

import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import java.net.URI

/** What an attempt to follow a link came to; [start] begins what the result calls for. */
interface ConnectionResult {
  val label: String

  suspend fun start()
}

/** The link led to a connection that is already up: nothing more to start. */
class ConnectionEstablished(val uri: URI) : ConnectionResult {
  override val label: String get() = PlatformFrontendSplitBundle.message("connection.result.established", uri)

  override suspend fun start() {}
}

/** The link led nowhere. */
class ConnectionFailed(val uri: URI) : ConnectionResult {
  override val label: String get() = PlatformFrontendSplitBundle.message("connection.result.failed", uri)

  override suspend fun start() {}
}

/** The host runs a build that this client cannot talk to. */
class VersionMismatch(val clientBuildNumber: String, val serverBuildNumber: String) : ConnectionResult {
  override val label: String get() = PlatformFrontendSplitBundle.message("connection.result.version.mismatch", clientBuildNumber, serverBuildNumber)

  override suspend fun start() {}
}

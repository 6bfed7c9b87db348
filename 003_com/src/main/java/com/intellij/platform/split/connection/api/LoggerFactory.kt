/*
 * Shares one Logger, registered under Connection's class, across the package; describeChange(null,
 * x) yields "null -> " followed by x.
 */
package com.intellij.platform.split.connection.api

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.property.ConnectionState

internal object LoggerFactory {
  private val logger = Logger.getInstance(Connection::class.java)

  fun logger(): Logger = logger
}

/** How a connection's state changed, for the log. */
internal fun describeChange(old: ConnectionState?, new: ConnectionState): String = "$old -> $new"

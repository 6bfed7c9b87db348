/*
 * Holds one shared logger for connection code, registered under TransportCreatorRegistry's class.
 */
package com.intellij.platform.split.connection.core

import com.intellij.openapi.diagnostic.Logger

internal object ConnectionLogs {
  val logger: Logger = Logger.getInstance(TransportCreatorRegistry::class.java)

  fun logger(): Logger = logger
}

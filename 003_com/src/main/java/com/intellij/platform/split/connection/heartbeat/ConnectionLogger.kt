/*
 * Exposes one shared logger named after ClientWireRegistry, both top-level and through
 * ConnectionLogger.
 */
package com.intellij.platform.split.connection.heartbeat

import com.intellij.openapi.diagnostic.Logger

val log: Logger = Logger.getInstance(ClientWireRegistry::class.java)

internal object ConnectionLogger {
  fun getLog(): Logger = log
}

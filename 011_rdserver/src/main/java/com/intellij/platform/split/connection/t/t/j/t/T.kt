// The connection layer's retry settings as the backend's connection code sees them (the obfuscated
// name is the one its caller uses): how long one connection attempt may take, from the system
// property rdserver.connection.retryTimeoutSeconds (30 seconds by default).
package com.intellij.platform.split.connection.t.t.j.t

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class T {
  fun t(): Duration = (System.getProperty("rdserver.connection.retryTimeoutSeconds")?.toLongOrNull() ?: 30L).seconds
}

/*
 * A connection handle that can also switch reconnection on or off and set an optional delay.
 */
package com.intellij.platform.split.connection.buffered

import kotlin.time.Duration

interface ReconnectControl : ConnectionHandle {
  fun setEnabled(state: Boolean)

  fun setDelay(delay: Duration?)
}

package com.intellij.platform.split.connection.api

import kotlin.time.Duration

/** A transport whose outgoing data can be held back by an artificial delay. */
interface TransportDelayControl {
  fun applyDelay(delay: Duration)
}

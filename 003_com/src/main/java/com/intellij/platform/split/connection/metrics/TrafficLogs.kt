/*
 * Shared logger for traffic metrics, registered under the TrafficMeter class.
 */
package com.intellij.platform.split.connection.metrics

import com.intellij.openapi.diagnostic.Logger

internal object TrafficLogs {
  val logger: Logger = Logger.getInstance(TrafficMeter::class.java)
}

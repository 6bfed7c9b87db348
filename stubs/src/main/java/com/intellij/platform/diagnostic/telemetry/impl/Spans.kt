// Stand-in for the IDE platform's span helper (host code, not served): runs an action in a span of
// the IDE's tracer.
package com.intellij.platform.diagnostic.telemetry.impl

import com.intellij.platform.diagnostic.telemetry.Scope
import com.intellij.platform.diagnostic.telemetry.TelemetryManager

inline fun <T> span(name: String, action: () -> T): T {
  val span = TelemetryManager.getTracer(Scope("ide")).spanBuilder(name).startSpan()
  try {
    return span.makeCurrent().use { action() }
  }
  finally {
    span.end()
  }
}

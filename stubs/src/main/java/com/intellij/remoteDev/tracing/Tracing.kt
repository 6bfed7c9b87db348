// Stand-in for the IDE platform's remote-development tracing scope (host code, not served).
package com.intellij.remoteDev.tracing

import com.intellij.platform.diagnostic.telemetry.Scope

@JvmField
val RDCT: Scope = Scope("rdct")

// Stand-in for the IDE platform's remote-development telemetry scope (host code, not served).
package com.intellij.remoteDev.tracing

import com.intellij.platform.diagnostic.telemetry.Scope

object RDCT : Scope("rdct")

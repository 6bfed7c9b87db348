package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.registry.Registry

/** How a client's debugger shows: mirrored from the host (Lux) when the registry key rdserver.debugger.lux says so. */
object BackendDebuggerHost {
  fun useLuxDebugger(session: ClientAppSession): Boolean = Registry.`is`("rdserver.debugger.lux")
}

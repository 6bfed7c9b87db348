package com.jetbrains.rdserver.P

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/** The unattended host's SSH links to its project: for a browser, and for the remote-development launcher. */
@Service(Service.Level.APP)
class G {
  @Volatile
  var links: Pair<String, String>? = null
    private set

  fun t(httpLink: String, gatewayLink: String) {
    links = httpLink to gatewayLink
  }

  companion object a {
    @JvmStatic
    fun t(): G = service()
  }
}

package com.intellij.cwm.licensing

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.net.URI
import java.net.URL
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage

/** The lobby server that a project's collaboration sessions go through. */
@Service(Service.Level.PROJECT)
class LobbyServerManager {
  private val server = LobbyServer()

  /** A lobby server: its address is the one connected to, else the configured public lobby's once there is one. */
  class LobbyServer {
    private val url = CompletableFuture<URL>()

    fun connect(host: String, port: Int) {
      url.complete(URI("http", null, host, port, "/", null, null).toURL())
    }

    fun serverUrlStage(): CompletionStage<URL> {
      (service<CodeWithMeSystemSettings>().currentConfig.value as? LobbyServerConfiguration.Public)?.let { if (!url.isDone) return CompletableFuture.completedFuture(URI(it.url.serverURL).toURL()) }
      return url
    }
  }

  companion object {
    @JvmStatic
    fun getServer(project: Project): LobbyServer = project.service<LobbyServerManager>().server
  }
}

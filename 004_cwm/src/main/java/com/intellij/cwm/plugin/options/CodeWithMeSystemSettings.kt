package com.intellij.cwm.plugin.options

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.components.Service
import java.net.URL
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The application's remote collaboration settings: the public lobby server's address, kept in the
 * application's properties (the default until one is set; an empty address switches collaboration off).
 */
@Service(Service.Level.APP)
class CodeWithMeSystemSettings {
  private val config = MutableStateFlow(configured())

  val currentConfig: StateFlow<LobbyServerConfiguration> get() = config

  fun setLobbyUrlToPropertiesComponent(url: URL) {
    PropertiesComponent.getInstance().setValue(LOBBY_URL_PROPERTY, url.toString())
    config.value = configured()
  }

  private fun configured(): LobbyServerConfiguration {
    val url = PropertiesComponent.getInstance().getValue(LOBBY_URL_PROPERTY) ?: DEFAULT_LOBBY_URL
    return if (url.isEmpty()) LobbyServerConfiguration.Disabled
    else LobbyServerConfiguration.Public(LobbyServerConfiguration.LobbyUrl(url, isEditable = true))
  }

  companion object {
    private const val LOBBY_URL_PROPERTY = "cwm.lobby.url"

    /** The public lobby's address is not part of the checkout: the default points at this machine. */
    const val DEFAULT_LOBBY_URL: String = "http://localhost/"
  }
}

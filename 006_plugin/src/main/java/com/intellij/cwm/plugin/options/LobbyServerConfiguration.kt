package com.intellij.cwm.plugin.options

/** The lobby server that remote collaboration uses. */
sealed class LobbyServerConfiguration {
  /** Remote collaboration is switched off. */
  object Disabled : LobbyServerConfiguration()

  /** The configuration is still being read. */
  object Loading : LobbyServerConfiguration()

  /** A lobby server that the user's organisation manages. */
  class Enterprise : LobbyServerConfiguration()

  /** A public lobby server at [url]. */
  class Public(val url: LobbyUrl) : LobbyServerConfiguration()

  /** A lobby server's address, and whether the user may change it. */
  class LobbyUrl(val serverURL: String, val isEditable: Boolean)

  companion object {
    // A counter that obfuscated callers bump and read (see BackendToolwindowUnsupportedNotificationTracker).
    private var flag = 0

    @JvmStatic
    fun getFlag(): Int = flag

    @JvmStatic
    fun setFlag(value: Int) {
      flag = value
    }
  }
}

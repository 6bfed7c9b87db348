package com.intellij.cwm.plugin.options

/** The lobby server that remote collaboration uses. */
sealed class LobbyServerConfiguration {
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

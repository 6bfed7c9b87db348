package com.intellij.station.frontend.action

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Hands remote development over to the external launcher program, which is opened through its URL
 * scheme. While a hand-over runs, isRunning is true and the welcome button shows a spinner.
 */
@Service(Service.Level.APP)
class ToolboxWelcomeRemdevService {
  private val running = MutableStateFlow(false)
  val isRunning: StateFlow<Boolean> get() = running

  @Volatile
  private var promoPopupShown = false

  /** The promo popup is due until it has been shown once. */
  fun shouldShowPromoPopup(): Boolean = !promoPopupShown

  fun promoPopupShown() {
    promoPopupShown = true
  }

  fun openToolbox() {
    launch(LAUNCHER_URL)
  }

  /** The project is not passed on: the new connection opens in the launcher, not in this window. */
  fun createNewSshConnection(project: Project?) {
    launch("$LAUNCHER_URL/remote-dev/ssh/new")
  }

  private fun launch(url: String) {
    running.value = true
    try {
      BrowserUtil.browse(url)
    }
    finally {
      running.value = false
    }
  }

  companion object {
    const val LAUNCHER_URL: String = "jetbrains://toolbox"
  }
}

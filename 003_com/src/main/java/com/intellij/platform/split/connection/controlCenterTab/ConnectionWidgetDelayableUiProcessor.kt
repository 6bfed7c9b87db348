package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.EDT
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The kinds of ping that the connection settings tab shows and can slow down. */
enum class PingKind(val description: String) {
  DIRECT("Direct ping"),
  UI("UI ping"),
}

/**
 * Holds the UI thread up for the set delay in every period, so that the UI answers as if the
 * connection were that much slower.
 */
class ConnectionWidgetDelayableUiProcessor(private val scope: CoroutineScope) {
  private val uiDelay = AtomicReference(Duration.ZERO)

  fun setDelay(delay: Duration) {
    uiDelay.set(delay)
  }

  fun launchUiDelaysProcessor() {
    scope.launch {
      while (isActive) {
        val pause = uiDelay.get()
        if (pause.isPositive()) withContext(Dispatchers.EDT) { Thread.sleep(pause.inWholeMilliseconds) }
        delay(PERIOD)
      }
    }
  }

  private companion object {
    val PERIOD = 100.milliseconds
  }
}

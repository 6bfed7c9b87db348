/*
 * Detects screen changes by polling. Once a second it takes a snapshot of each screen's bounds and
 * horizontal scale, and calls the listener when that snapshot differs from the previous one.
 */
package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import java.awt.GraphicsEnvironment
import kotlinx.coroutines.delay

private const val DISPLAY_CHECK_PERIOD_MS = 1000L

/** Calls [listener] whenever the screens change (added, removed, moved, resized or rescaled), until the lifetime ends. */
fun Lifetime.addDisplayChangeListener(listener: () -> Unit) {
  // Headless environments have no screens, so no polling starts.
  if (GraphicsEnvironment.isHeadless()) return
  launch {
    // Taking the first snapshot before the loop means the screens present at start trigger no
    // call.
    var screens = screens()
    while (true) {
      delay(DISPLAY_CHECK_PERIOD_MS)
      val current = screens()
      if (current != screens) {
        screens = current
        listener()
      }
    }
  }
}

private fun screens(): List<String> = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map {
  val configuration = it.defaultConfiguration
  "${configuration.bounds} ${configuration.defaultTransform.scaleX}"
}

// Stand-in for the remote-control helpers (host code, not served): sizes without the host's UI
// scale, and balloon positions.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.openapi.ui.popup.Balloon
import com.jetbrains.ide.model.uiautomation.BePosition

object BeUtil {
  /** The UI scale of the host's screen: the system property sun.java2d.uiScale, else 1. */
  private val scale: Float get() = System.getProperty("sun.java2d.uiScale")?.toFloatOrNull() ?: 1f

  @JvmStatic
  fun descale(value: Int): Int = Math.round(value / scale)

  @JvmStatic
  fun toBePosition(position: Balloon.Position?): BePosition? = when (position) {
    Balloon.Position.above -> BePosition.Above
    Balloon.Position.below -> BePosition.Below
    Balloon.Position.atLeft -> BePosition.Left
    Balloon.Position.atRight -> BePosition.Right
    null -> null
  }
}

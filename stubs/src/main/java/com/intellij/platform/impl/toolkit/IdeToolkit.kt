// Stand-in for the IDE platform's toolkit for windows without a native peer (host code, not served):
// it keeps the focused window and the mouse's last position that events from remote clients set.
package com.intellij.platform.impl.toolkit

import java.awt.Point
import java.awt.Window
import java.awt.event.MouseEvent

class IdeKeyboardFocusManagerPeer {
  @Volatile
  var currentFocusedWindow: Window? = null
    private set

  fun setCurrentFocusedWindow(window: Window?) {
    currentFocusedWindow = window
  }
}

class IdeToolkit private constructor() {
  val keyboardFocusManagerPeer: IdeKeyboardFocusManagerPeer = IdeKeyboardFocusManagerPeer()

  companion object {
    private val INSTANCE = IdeToolkit()

    @JvmStatic
    fun getInstance(): IdeToolkit = INSTANCE
  }
}

object IdeMouseInfoPeer {
  @Volatile
  var lastWindow: Window? = null
    private set

  @Volatile
  var lastLocation: Point? = null
    private set

  @JvmStatic
  fun processMouseEvent(event: MouseEvent, target: Window) {
    lastWindow = target
    lastLocation = event.locationOnScreen
  }
}

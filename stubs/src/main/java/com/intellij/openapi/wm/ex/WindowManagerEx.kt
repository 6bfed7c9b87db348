// Stand-in for the IDE platform's extended window manager (host code, not served).
package com.intellij.openapi.wm.ex

import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.impl.IdeFrameImpl
import java.awt.Frame
import javax.swing.JFrame

class WindowManagerEx : WindowManager() {
  /** A visible IDE frame, else a new hidden one to own dialogs. */
  fun findVisibleFrame(): JFrame = Frame.getFrames().filterIsInstance<IdeFrameImpl>().firstOrNull { it.isVisible } ?: IdeFrameImpl(null)

  companion object {
    private val INSTANCE = WindowManagerEx()

    @JvmStatic
    fun getInstanceEx(): WindowManagerEx = INSTANCE
  }
}

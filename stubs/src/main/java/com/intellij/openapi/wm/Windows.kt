// Stand-in for the IDE platform's frames, status bar, focus and window managers (host code, not
// served): the IDE frame is a JFrame; the focus manager remembers the last focused IDE window.
package com.intellij.openapi.wm

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Window

interface StatusBar {
  val project: Project?
  fun getCurrentEditor(): FileEditor?
  var info: String?
}

interface IdeFrame {
  val project: Project?
  val statusBar: StatusBar?
}

open class IdeFocusManager {
  /** The IDE window that had the focus last. */
  val lastFocusedIdeWindow: Window?
    get() = KeyboardFocusManager.getCurrentKeyboardFocusManager().activeWindow ?: Window.getWindows().lastOrNull { it is IdeFrame && it.isShowing }

  companion object {
    private val INSTANCE = IdeFocusManager()

    @JvmStatic
    fun getGlobalInstance(): IdeFocusManager = INSTANCE
  }
}

open class WindowManager {
  /** The focused component, when it lies in a window; the project is not told apart by the stand-in platform. */
  fun getFocusedComponent(project: Project?): Component? = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

  companion object {
    @JvmStatic
    fun getInstance(): WindowManager = com.intellij.openapi.wm.ex.WindowManagerEx.getInstanceEx()
  }
}

// Stand-in for the IDE platform's welcome frame (host code, not served): with no project frame
// showing it shows a frame that says so.
package com.intellij.openapi.wm.impl.welcomeScreen

import com.intellij.openapi.wm.IdeFrame
import java.awt.Frame
import java.awt.GraphicsEnvironment
import javax.swing.JFrame
import javax.swing.JLabel

object WelcomeFrame {
  @JvmStatic
  fun showIfNoProjectOpened() {
    if (GraphicsEnvironment.isHeadless() || Frame.getFrames().any { it is IdeFrame && it.isVisible }) return
    JFrame("Welcome").apply {
      contentPane.add(JLabel("No project is open"))
      pack()
      isVisible = true
    }
  }
}

// Stand-in for the IDE platform's frame, welcome frame and focus logging (host code, not served).
package com.intellij.openapi.wm.impl

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.StatusBar
import javax.swing.JFrame

class IdeFrameImpl(override val project: Project?) : JFrame(project?.getName() ?: ""), IdeFrame {
  override val statusBar: StatusBar? get() = null
}

object FocusManagerImpl {
  @JvmField
  val FOCUS_REQUESTS_LOG: Logger = Logger.getInstance("#com.intellij.focus.requests")
}

// Stand-in for the IDE platform's UI settings and look-and-feel events, the frontend focus service
// and the container that keeps a popup's content counted as showing (host code, not served).
package com.intellij.ide.ui

import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic
import java.util.Collections
import java.util.IdentityHashMap
import javax.swing.JComponent

fun interface UISettingsListener {
  fun uiSettingsChanged(uiSettings: Any?)

  companion object {
    @JvmField
    val TOPIC: Topic<UISettingsListener> = Topic(UISettingsListener::class.java)
  }
}

fun interface LafManagerListener {
  fun lookAndFeelChanged(source: Any?)

  companion object {
    @JvmField
    val TOPIC: Topic<LafManagerListener> = Topic(LafManagerListener::class.java)
  }
}

/** Whether the frontend's window, not one of the host's, has the focus; the host's window keeps it in the stand-in platform. */
class WindowFocusFrontendService {
  @Volatile
  private var frontendFocused = false

  fun isFrontendFocused(): Boolean = frontendFocused

  fun setFrontendFocused(focused: Boolean) {
    frontendFocused = focused
  }

  companion object {
    private val INSTANCE = WindowFocusFrontendService()

    @JvmStatic
    fun getInstance(): WindowFocusFrontendService = INSTANCE
  }
}

/** The components that count as showing although no window holds them. */
class ShowingContainer private constructor() {
  private val components = Collections.newSetFromMap(IdentityHashMap<JComponent, Boolean>())

  fun add(component: JComponent) {
    synchronized(components) { components.add(component) }
  }

  fun remove(component: JComponent) {
    synchronized(components) { components.remove(component) }
  }

  fun contains(component: JComponent): Boolean = synchronized(components) { component in components }

  companion object {
    private val INSTANCE = ShowingContainer()

    @JvmStatic
    fun getInstance(project: Project?): ShowingContainer = INSTANCE
  }
}

// Stand-in for the IDE platform's screen-reader support (host code, not served): on when the system
// property ide.support.screenreaders.enabled is true.
package com.intellij.util.ui.accessibility

object ScreenReader {
  @JvmStatic
  fun isActive(): Boolean = System.getProperty("ide.support.screenreaders.enabled").toBoolean()
}

// Stand-in for the IDE platform's UI settings and anti-aliasing (host code, not served): help
// tooltips are on unless the system property ide.helptooltip.enabled is false; editor and UI text
// use the JDK's default anti-aliasing and fractional metrics.
package com.intellij.ide.ui

import java.awt.RenderingHints

class UISettings {
  companion object {
    @JvmStatic
    fun isIdeHelpTooltipEnabled(): Boolean = System.getProperty("ide.helptooltip.enabled", "true").toBoolean()

    @JvmStatic
    val editorFractionalMetricsHint: Any get() = RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT
  }
}

object AntialiasingType {
  /** The text anti-aliasing hint for the editor ([inEditor]) or the rest of the UI. */
  @JvmStatic
  fun getKeyForCurrentScope(inEditor: Boolean): Any = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT
}

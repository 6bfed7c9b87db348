// Stand-in for the bundled runtime's API (the maker's, not served): font metrics as the runtime
// measures them, here through AWT's own font metrics.
package com.jetbrains

import java.awt.Font
import java.awt.font.FontRenderContext

object JBR {
  @JvmStatic
  fun getFontMetricsAccessor(): FontMetricsAccessor = FontMetricsAccessor()

  class FontMetricsAccessor {
    /** The measures of [font] when drawn with [context]. */
    fun getMetrics(font: Font, context: FontRenderContext): Metrics = Metrics(font, context)

    /** The advance of [codePoint] in [metrics]' font. */
    fun codePointWidth(metrics: Metrics, codePoint: Int): Float =
      metrics.font.createGlyphVector(metrics.context, String(Character.toChars(codePoint))).getGlyphMetrics(0).advance
  }

  class Metrics internal constructor(val font: Font, val context: FontRenderContext)
}

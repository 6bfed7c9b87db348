// Stand-in for the rd platform's text rendering hints of the Lux protocol (host code, not served):
// the AWT text anti-aliasing and fractional-metrics hints and their protocol forms.
package com.jetbrains.rd.platform.codeWithMe.lux

import java.awt.RenderingHints

enum class LxTextAntiAliasing(val awtHint: Any) {
  Default(RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT),
  Off(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF),
  On(RenderingHints.VALUE_TEXT_ANTIALIAS_ON),
  Gasp(RenderingHints.VALUE_TEXT_ANTIALIAS_GASP),
  LcdHrgb(RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB),
  LcdHbgr(RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR),
  LcdVrgb(RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VRGB),
  LcdVbgr(RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VBGR),
}

/** The protocol form of an AWT text anti-aliasing hint; anything else counts as the default. */
fun Any?.textAntiAliasingHintToLx(): LxTextAntiAliasing = LxTextAntiAliasing.entries.firstOrNull { it.awtHint == this } ?: LxTextAntiAliasing.Default

fun LxTextAntiAliasing.toAwtHint(): Any = awtHint

/** Whether an AWT fractional-metrics hint switches them on. */
fun Any?.fractionalMetricsEnabled(): Boolean = this == RenderingHints.VALUE_FRACTIONALMETRICS_ON

fun Boolean.fractionalMetricsAwtHint(): Any = if (this) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF

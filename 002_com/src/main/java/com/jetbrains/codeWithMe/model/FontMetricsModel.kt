package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.platform.codeWithMe.lux.LxTextAntiAliasing
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

enum class FontType { UI, Editor, Monospaced }

/** Which measures: font kind, style, size, monitor scale and rendering hints. */
data class FontMetricsKey(
  val fontType: FontType,
  val style: Int,
  val fontSize: Float,
  val monitorScale: Float,
  val antiAliasing: LxTextAntiAliasing,
  val fractionalMetrics: Boolean,
)

/** The advances of the characters 0-127, of a CJK ideograph and of a Hangul syllable. */
class CharacterAdvances(val ascii: FloatArray, val cjk: Float, val hangul: Float)

class FontMetrics(val key: FontMetricsKey, val characterAdvances: CharacterAdvances)

/** How the client renders text, with the measures of the fonts it uses most. */
class RemoteTextRenderingProperties(
  val uiTextAAType: LxTextAntiAliasing,
  val uiTextFractionalMetrics: Boolean,
  val editorTextAAType: LxTextAntiAliasing,
  val editorTextFractionalMetrics: Boolean,
  val fontMetrics: List<FontMetrics>,
)

/** A client's session with an unattended host: the client reports its text rendering and further measures as it needs them. */
class RemoteControlSession {
  val textRenderingProperties: Property<RemoteTextRenderingProperties?> = Property(null)
  val additionalFontMetrics: Signal<List<FontMetrics>> = Signal()
}

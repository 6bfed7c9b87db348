/*
 * Measures per-character advance widths of the UI label, editor and monospaced fonts for every
 * distinct monitor scale and rendering-hint combination, and publishes them to a
 * RemoteControlSession. A full set is rebuilt into `textRenderingProperties` whenever monitor
 * scales, look-and-feel, editor colors or two registry values change, and the keys sent are
 * recorded in `sentMetricsKeys`. When a paint reports a mis-sized font, its key is batched in
 * `scheduledMetricsKeys` and one later EDT task sends only the keys not yet sent through
 * `additionalFontMetrics`. Font names, registry keys and log text come from `decryptString`, which
 * unpacks and caches entries of the companion's string table.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE") // sun.java2d: kotlinc takes no --add-exports, so the module check is waived here

package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.ui.UIUtil
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontMetricsKey
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.ui.addDisplayChangeListener

import java.awt.Font
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform

import javax.swing.SwingUtilities
import javax.swing.UIManager

import kotlin.math.roundToInt

import sun.java2d.SunGraphicsEnvironment

private val logger = Logger.getInstance(ThinClientFontMetricsReporter::class.java)

/**
 * Keeps `monitorScales`, `sentMetricsKeys` and `scheduledMetricsKeys` as mutable per-instance
 * state, so one instance serves one session setup through `initialize`.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  // JBR accessor used by `captureMetrics` both to build metrics for a render context and to read
  // single code point widths.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  // The cast throws ClassCastException if the local environment is not a SunGraphicsEnvironment.
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  // Starts empty, and an empty list makes every capture loop produce nothing, so
  // `updateMonitorScales` must run before metrics are useful.
  private val monitorScales = Property<List<Double>>(emptyList())
  // Holds every key already delivered, either in the full update or through `sendMetricsIfNotYet`,
  // and it is reset on each full update.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  // Keys requested from painting that are still waiting for the pending invokeLater batch.
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  // Reads each screen's default horizontal scale and deduplicates it, e.g. screens at 2.0, 1.0 and
  // 2.0 give [1.0, 2.0].
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.getScreenDevices().map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  // default font size of the AI panel, derived from the UI font size
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float = (baseUiFontSize * 1.1f).roundToInt().toFloat()

  // For a base size of 13 this yields 14 plain (13 * 1.1 = 14.3 rounds to 14), 13 bold, then 13,
  // 12, 11 and 9 plain.
  private fun typicallyUsedFontVariants(baseUiFontSize: Float) = listOf(
    aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN, // from AI Panel
    // UI fonts
    baseUiFontSize to Font.BOLD,
    baseUiFontSize to Font.PLAIN,
    baseUiFontSize - 1 to Font.PLAIN,
    baseUiFontSize - 2 to Font.PLAIN,
    baseUiFontSize - 4 to Font.PLAIN,
  )

  // Builds one FontMetrics for a single font, style, size, transform and hint pair, and the key
  // stores the hints converted to their model form with the transform's scaleX as the monitor
  // scale.
  private fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float, transform: AffineTransform, antialiasingHint: Any, fractionalMetricsHint: Any): FontMetrics {
    val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)

    // letters 0-127
    val fontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
    // Index i of the array holds the advance of code point i, covering the ASCII range.
    val letterWidths = (0..127).map {
      fontMetricsAccessor.codePointWidth(fontMetrics, it)
    }.toFloatArray()

    // CJK and Korean widths; the editor font is measured with its fallback font
    val fontForCJK: Font = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val fontMetricsCJK = fontMetricsAccessor.getMetrics(fontForCJK, fontRenderContext)
    // U+4E00 and U+AC00 are the first CJK unified ideograph and the first Hangul syllable,
    // measured as representative widths for those scripts.
    val cjkWidth = fontMetricsAccessor.codePointWidth(fontMetricsCJK, '\u4E00'.code)
    val koreanWidth = fontMetricsAccessor.codePointWidth(fontMetricsCJK, '\uAC00'.code)

    // Two captures that agree on type, style, size, scale and hints produce equal keys, which is
    // what the sent and scheduled key sets rely on.
    return FontMetrics(
      key = FontMetricsKey(
        fontType = fontType,
        style = fontStyle,
        fontSize = fontSize,
        monitorScale = transform.scaleX.toFloat(),
        antiAliasing = antialiasingHint.textAntiAliasingHintToLx(),
        fractionalMetrics = fractionalMetricsHint.fractionalMetricsEnabled()
      ),
      characterAdvances = CharacterAdvances(letterWidths, cjkWidth, koreanWidth))
  }

  // Reads the current anti-aliasing and fractional-metrics hints for the UI and editor scopes and
  // captures metrics for each font group only when that group's font name matches an expected
  // string; a group with any other name contributes an empty list.
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // The low 32 bits of this literal form the key passed to every `decryptString` call in this
    // method.
    val stringKey = 119823512085930L.toInt()
    val uiAA = AntialiasingType.getKeyForCurrentScope(false)
    val uiFM = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAA = AntialiasingType.getKeyForCurrentScope(true)
    val editorFM = UISettings.editorFractionalMetricsHint
    val scales = monitorScales.value

    // Captures the font for every monitor scale, also with the hints of the other scope where they differ
    fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
      // Produces one to three FontMetrics per scale, so the list length is a multiple of the scale
      // count only when all hint combinations agree.
      val result = ArrayList<FontMetrics>()
      for (scale in scales) {
        val transform = AffineTransform.getScaleInstance(scale, scale)
        // `this.` selects the seven-argument member, not this local four-argument function; each
        // font is first measured with the hints of its own scope.
        result.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform,
                                       if (fontType == FontType.Editor) editorAA else uiAA,
                                       if (fontType == FontType.Editor) editorFM else uiFM))
        // `&&` binds tighter than `||`, so UI fonts get an extra (uiAA, editorFM) capture when
        // fractional metrics differ, editor fonts get (uiAA, uiFM) when either hint differs, and
        // monospaced fonts never get an extra capture here.
        if (fontType != FontType.Monospaced && editorFM != uiFM || fontType == FontType.Editor && editorAA != uiAA) {
          result.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAA,
                                         if (fontType == FontType.Editor) uiFM else editorFM))
        }
        // When both editor hints differ from the UI ones, editor fonts are captured three times
        // per scale: (editorAA, editorFM), (uiAA, uiFM) and (uiAA, editorFM).
        if (fontType == FontType.Editor && editorAA != uiAA && editorFM != uiFM) {
          result.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAA, editorFM))
        }
      }
      return result
    }

    // The converted forms go both into the returned properties and into the log line below.
    val uiAAType = uiAA.textAntiAliasingHintToLx()
    val uiFractionalMetrics = uiFM.fractionalMetricsEnabled()
    val editorAAType = editorAA.textAntiAliasingHintToLx()
    val editorFractionalMetrics = editorFM.fractionalMetricsEnabled()

    // Logs the four hint values and the scale list, with the literal text pieces coming from the
    // string table.
    logger.info(decryptString(1780497597, -1780495534, stringKey) + uiAAType +
                decryptString(1780497594, -1780490930, stringKey) + uiFractionalMetrics +
                decryptString(1780497595, 1780495647, stringKey) + editorAAType +
                decryptString(1780497592, -1780490833, stringKey) + editorFractionalMetrics +
                decryptString(1780497593, -1780492984, stringKey) + scales)

    // UI Label
    val uiLabelFont = UIManager.getFont(decryptString(1780497590, 1780485969, stringKey))

    // With two scales and equal hints, the six variants give 12 FontMetrics, two per variant.
    val uiLabelMetrics = if (uiLabelFont.name == decryptString(1780497591, 1780511429, stringKey)) {
      val fontVariants = typicallyUsedFontVariants(uiLabelFont.size2D)
      val metrics = fontVariants.flatMap {  (fontSize, fontStyle) ->
        val font = uiLabelFont.deriveFont(fontStyle, fontSize)
        captureMetrics(FontType.UI, font, fontStyle, fontSize)
      }
      val uiLabelFontName = uiLabelFont.name
      logger.info(decryptString(1780497588, -1780486344, stringKey) + uiLabelFontName +
                  decryptString(1780497589, 1780495808, stringKey) + metrics.map { it.key.fontSize }.distinct())
      metrics
    }
    else {
      logger.info(decryptString(1780497586, 1780502597, stringKey))
      emptyList()
    }

    // Editor
    val colorScheme = EditorColorsManager.getInstance().getGlobalScheme()
    val fontPreferences = colorScheme.fontPreferences
    val editorFontName = fontPreferences.fontFamily

    val editorMetrics = if (editorFontName == decryptString(1780497585, 1780483839, stringKey)) {
      // The set removes equal sizes: an editor size of 13 with UI size 13 gives {13, 14}, because
      // the AI panel size is 14.
      val fontSizes = setOf(fontPreferences.getSize2D(editorFontName), uiLabelFont.size2D, aiPanelDefaultFontSize(uiLabelFont.size2D))
      val regularSubFamily = fontPreferences.regularSubFamily
      val boldSubFamily = fontPreferences.boldSubFamily
      // Styles 0 to 3 are the AWT values PLAIN, BOLD, ITALIC and BOLD|ITALIC, so each size yields
      // four fonts, each captured at every scale.
      val metrics = fontSizes.flatMap { fontSize ->
        (0..3).flatMap { fontStyle ->
          val font = FontFamilyService.getFont(editorFontName, regularSubFamily, boldSubFamily, fontStyle, fontSize)
          captureMetrics(FontType.Editor, font, fontStyle, fontSize)
        }
      }
      logger.info(decryptString(1780497583, -1780510466, stringKey) + editorFontName +
                  decryptString(1780497580, 1780496203, stringKey) + fontSizes)
      metrics
    }
    else {
      logger.info(decryptString(1780497581, -1780492126, stringKey))
      emptyList()
    }

    // Monospaced
    val monospacedFont = UIManager.getFont(decryptString(1780497578, -1780512101, stringKey))
    val fontSize = monospacedFont.size2D
    // Only the plain style at the monospaced font's own size is captured.
    val monospacedMetrics = if (monospacedFont.name == decryptString(1780497579, -1780511917, stringKey)) {
      val metrics = captureMetrics(FontType.Monospaced, monospacedFont, Font.PLAIN, fontSize)
      logger.info(decryptString(1780497576, -1780494730, stringKey) + fontSize)
      metrics
    } else {
      logger.info(decryptString(1780497577, -1780489628, stringKey))
      emptyList()
    }

    // The metrics list concatenates the UI, editor and monospaced groups in that order.
    return RemoteTextRenderingProperties(
      uiTextAAType = uiAAType,
      uiTextFractionalMetrics = uiFractionalMetrics,
      editorTextAAType = editorAAType,
      editorTextFractionalMetrics = editorFractionalMetrics,
      fontMetrics = uiLabelMetrics + editorMetrics + monospacedMetrics,
    )
  }

  // Wires every recapture trigger, with the message bus connection and registry listeners tied to
  // a disposable nested in `lifetime`, so they stop when the lifetime ends.
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 25781074986085L.toInt()
    @Suppress("OPT_IN_USAGE")
    val disposable: Disposable = lifetime.createNestedDisposable()
    lifetime.addDisplayChangeListener {
      // A display change only refreshes the scales, and the capture is left to the `monitorScales`
      // listener below.
      UIUtil.invokeLaterIfNeeded(::updateMonitorScales)
    }

    // Does nothing unless the registry flag is on, with false as the default; when it is on, it
    // replaces the session property and rebuilds the sent-key set from exactly what was just
    // published.
    fun updateFontMetrics() {
      if (Registry.`is`(decryptString(-176932668, -176943811, 72469160108538L.toInt()), false)) {
        val renderingProperties = getTextRenderingProperties()
        session.textRenderingProperties.set(renderingProperties)

        // Record the sent keys so that sendMetricsIfNotYet does not capture them again
        sentMetricsKeys.clear()
        renderingProperties.fontMetrics.forEach {
          sentMetricsKeys.add(it.key)
        }
      }
    }

    // Filling the scales before the listeners are attached means any update they trigger measures
    // real scales rather than an empty list.
    updateMonitorScales()

    // Every change of the scale list triggers a full recapture.
    monitorScales.advise(lifetime) {
      updateFontMetrics()
    }

    // Look-and-feel and global color-scheme changes can change fonts, so both trigger a full
    // recapture.
    val connection = ApplicationManager.getApplication().messageBus.connect(disposable)
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener {
      updateFontMetrics()
    })
    connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
      updateFontMetrics()
    })

    // Changing either registry value reruns the capture through `AppUIUtil.invokeOnEdt`, so it
    // runs on the event dispatch thread.
    Registry.get(decryptString(1613667693, 1613680100, stringKey)).addListener(object: RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics() }
      }
    }, disposable)

    Registry.get(decryptString(1613667692, 1613679359, stringKey)).addListener(object: RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics() }
      }
    }, disposable)
  }

  // Builds the key of the font being painted, taking its style and size from the font, its scale
  // from the device and its hints from the Graphics2D, and queues it for one later send.
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 6582625428929L.toInt()
    // The request is ignored entirely unless this registry flag is on, with false as the default.
    if (!Registry.`is`(decryptString(1559461066, -1559459293, stringKey), false)) return

    // The family name decides the font type, and a family matching none of the three strings
    // returns without queuing anything.
    val fontType = when (g.font.family) {
      decryptString(1559461108, 1559431504, stringKey) -> FontType.Monospaced
      decryptString(1559461111, -1559460393, stringKey) -> FontType.Editor
      decryptString(1559461109, -1559452218, stringKey) -> FontType.UI
      else -> return
    }
    val fontStyle = g.font.style
    val fontSize = g.font.size2D
    // The scale is read the same way as in `updateMonitorScales`, so keys line up with fully
    // captured ones.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antiAliasing = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx()
    val fractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled()
    val metricsKey = FontMetricsKey(
      fontType = fontType,
      style = fontStyle,
      fontSize = fontSize,
      monitorScale = monitorScale,
      antiAliasing = antiAliasing,
      fractionalMetrics = fractionalMetrics
    )

    // Checking emptiness before adding tells whether this key starts a new batch that still needs
    // a scheduled task.
    val wasEmpty = scheduledMetricsKeys.isEmpty()
    val wasAdded = scheduledMetricsKeys.add(metricsKey)
    // A key already waiting needs no second request.
    if (!wasAdded) return
    // One pending invocation sends all keys collected until it runs
    if (wasEmpty) {
      // For paints requesting A, B and A again before the task runs, a single task handles {A, B},
      // then clears the set so the next key schedules afresh.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  // Skips keys already sent, rebuilds a font, transform and hints from each remaining key,
  // captures its metrics and fires one event only when something new was measured.
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 27929886197832L.toInt()
    val fontMetricsList = buildList {
      for (metricsKey in keys) {
        // `add` both tests and records the key, so a key counts as sent before its metrics are
        // captured.
        if (!sentMetricsKeys.add(metricsKey)) {
          logger.debug { decryptString(286101876, -286107241, stringKey) + metricsKey + decryptString(286101877, 286097728, stringKey) }
          continue
        }

        // The `when` covers all three FontType values, so every key resolves to a font.
        val fontForKey = when (metricsKey.fontType) {
          FontType.UI -> {
            UIManager.getFont(decryptString(286101881, 286107574, stringKey)).deriveFont(metricsKey.style, metricsKey.fontSize)
          }
          FontType.Editor -> {
            val editorFontPreferences = EditorColorsManager.getInstance().getGlobalScheme().fontPreferences
            // The editor family comes from the string table rather than from the preferences,
            // while the regular and bold subfamilies do come from the preferences.
            val fontFamily = decryptString(286101886, -286103458, stringKey)

            FontFamilyService.getFont(
              fontFamily,
              editorFontPreferences.regularSubFamily,
              editorFontPreferences.boldSubFamily,
              metricsKey.style,
              metricsKey.fontSize
            )
          }
          FontType.Monospaced -> {
            UIManager.getFont(decryptString(286101882, 286103879, stringKey)).deriveFont(metricsKey.style, metricsKey.fontSize)
          }
        }
        // Scale is applied equally on both axes, mirroring `getScaleInstance` in the full capture.
        val transform = AffineTransform.getScaleInstance(metricsKey.monitorScale.toDouble(), metricsKey.monitorScale.toDouble())
        val antialiasingHint = metricsKey.antiAliasing.toAwtHint()
        val fractionalMetricsHint = metricsKey.fractionalMetrics.fractionalMetricsAwtHint()
        val metrics = captureMetrics(metricsKey.fontType, fontForKey, metricsKey.style, metricsKey.fontSize, transform, antialiasingHint, fractionalMetricsHint)
        logger.info(decryptString(286101883, 286099734, stringKey) + metricsKey)
        add(metrics)
      }
    }
    // When every key was already sent, no event is fired.
    if (fontMetricsList.isEmpty()) return

    session.additionalFontMetrics.fire(fontMetricsList)
  }

  // Holds the packed string table, its lazily filled cache and the routine that turns a call's
  // arguments into one table entry.
  companion object {
    /**
     * Seven masks, cycled by character position modulo 7 while the table is unpacked.
     */
    private val CHUNK_MASKS = intArrayOf(28, 22, 72, 114, 26, 118, 5)

    /**
     * 256 entries, indexed by the low byte of a stored entry's first character to give the
     * subtraction offset used in `decryptString`.
     */
    private val KEY_OFFSETS = intArrayOf(
      87, 113, 211, 142, 47, 52, 159, 88, 253, 193, 201, 2, 19, 172, 184, 232,
      181, 169, 175, 18, 145, 141, 28, 152, 110, 177, 102, 196, 255, 194, 78, 167,
      218, 158, 83, 15, 92, 50, 4, 6, 86, 162, 60, 182, 12, 187, 54, 245,
      140, 94, 35, 254, 74, 166, 11, 212, 25, 14, 135, 195, 192, 226, 225, 240,
      72, 155, 144, 104, 241, 122, 13, 171, 219, 82, 97, 190, 71, 208, 239, 248,
      200, 210, 148, 156, 143, 79, 65, 150, 185, 139, 49, 16, 217, 129, 68, 205,
      85, 51, 249, 96, 7, 58, 153, 109, 128, 164, 138, 48, 8, 112, 147, 236,
      235, 131, 39, 53, 228, 130, 237, 17, 26, 134, 114, 242, 67, 154, 62, 44,
      126, 111, 3, 183, 5, 189, 37, 9, 119, 90, 157, 27, 101, 204, 246, 163,
      238, 84, 98, 22, 55, 30, 220, 75, 227, 36, 124, 77, 45, 250, 80, 224,
      1, 229, 206, 103, 243, 180, 244, 66, 0, 89, 216, 59, 203, 73, 76, 99,
      165, 234, 198, 29, 41, 118, 133, 151, 20, 10, 231, 178, 202, 170, 136, 46,
      197, 214, 61, 233, 70, 64, 213, 115, 149, 127, 215, 40, 121, 31, 108, 42,
      125, 168, 161, 93, 174, 107, 106, 160, 43, 69, 209, 33, 117, 120, 173, 207,
      191, 132, 188, 186, 95, 57, 81, 63, 252, 247, 251, 137, 176, 34, 32, 230,
      116, 223, 23, 24, 56, 222, 21, 146, 179, 123, 91, 199, 221, 38, 105, 100
    )

    /**
     * Raw entries as unpacked by `init`, and each is read only once, on the first request for its
     * slot.
     */
    private val stringTable: Array<String?>
    /**
     * Holds each decoded string by slot, so repeated calls return the same interned instance.
     */
    private val stringCache: Array<String?>

    // Unpacks the length-prefixed string chunks into the table
    init {
      // Forty-five slots, so any slot computed in `decryptString` must fall in 0..44.
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first chunk's length comes from a char literal, and each later length is read from the
      // char following the previous chunk.
      var chunkLength = 'F'.code
      var position = -1
      var xorKey = 1
      var lastBlock = false
      // Loops over chunks of the current block, switches once to a second block with XOR key 8 and
      // a starting length of 2, and breaks when that block is exhausted too.
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          // Each char is XORed with the block key combined with the mask for its position, e.g.
          // key 1 and mask 28 give 29 at index 0.
          chars[i] = (chars[i].code xor (xorKey xor CHUNK_MASKS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        strings[count++] = String(chars).intern()
        // Skips past the chunk, so `position` now points at the next length char, or past the end
        // of the data.
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        xorKey = 8
        lastBlock = true
      }
      stringTable = strings
      stringCache = arrayOfNulls(45)
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // XORing the index with the key and a constant and keeping the low 16 bits picks the slot,
      // so the same index gives different slots under different keys.
      val slot = (index xor key xor 0xffff9914.toInt()) and 0xffff
      if (stringCache[slot] == null) {
        val chars = stringTable[slot]!!.toCharArray()
        // The offset depends on the stored entry itself, through its first character, and not on
        // the call's arguments.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even key comes from the low byte of seed xor key minus the offset, wrapped into
        // 0..255, e.g. 10 - 30 = -20 becomes 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key comes from the second byte of seed xor key, with the same offset and the
        // same wrap.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then XORed with the just-decoded
            // char, e.g. 1 rotates to 32, and with char code 65 it becomes 97.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Caching by slot means later calls ignore their seed and reuse the first decoded string.
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }
}

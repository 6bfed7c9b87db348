// Stand-in for the IDE platform's editor colour schemes (host code, not served): the global scheme's
// font preferences, and the topic that tells of scheme changes. The stand-in platform's editor font
// is the JDK's monospaced font at 13 points.
package com.intellij.openapi.editor.colors

import com.intellij.util.messages.Topic

class FontPreferences(val fontFamily: String, private val size: Float, val regularSubFamily: String?, val boldSubFamily: String?) {
  fun getSize2D(fontFamily: String): Float = size
}

class EditorColorsScheme(val fontPreferences: FontPreferences)

fun interface EditorColorsListener {
  fun globalSchemeChange(scheme: EditorColorsScheme?)
}

class EditorColorsManager {
  private val scheme = EditorColorsScheme(FontPreferences(java.awt.Font.MONOSPACED, 13f, null, null))

  fun getGlobalScheme(): EditorColorsScheme = scheme

  companion object {
    @JvmField
    val TOPIC: Topic<EditorColorsListener> = Topic(EditorColorsListener::class.java)

    private val INSTANCE = EditorColorsManager()

    @JvmStatic
    fun getInstance(): EditorColorsManager = INSTANCE
  }
}

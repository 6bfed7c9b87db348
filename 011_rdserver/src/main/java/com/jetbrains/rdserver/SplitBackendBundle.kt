package com.jetbrains.rdserver

import com.intellij.DynamicBundle
import com.jetbrains.ide.model.uiautomation.RichText
import java.awt.Color

private const val BUNDLE = "messages.SplitBackendBundle"

/** The backend's messages. */
object SplitBackendBundle : DynamicBundle(SplitBackendBundle::class.java, BUNDLE) {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}

/** This text as one run of rich text, in [foreground] or the default colour. */
fun String.toRichText(foreground: Color?): RichText = RichText(listOf(this to foreground?.rgb))

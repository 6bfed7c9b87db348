/*
 * Gives Twig's user-visible texts from the messages.TwigBundle resource bundle, with params
 * formatted into them.
 */
package com.jetbrains.twig

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.TwigBundle"

object TwigBundle : DynamicBundle(TwigBundle::class.java, BUNDLE) {
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any?): String = getMessage(key, *params)
}

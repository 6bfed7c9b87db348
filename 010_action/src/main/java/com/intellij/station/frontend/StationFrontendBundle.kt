/*
 * Looks up localized messages from one resource bundle; @PropertyKey lets the IDE check each key
 * against that bundle.
 */
package com.intellij.station.frontend

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.StationFrontendBundle"

object StationFrontendBundle : DynamicBundle(StationFrontendBundle::class.java, BUNDLE) {
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any?): String = getMessage(key, *params)
}

/*
 * Looks up the database tools' localized messages in the messages.DatabaseBundle resource bundle
 * and fills in their parameters.
 */
package com.intellij.database

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.DatabaseBundle"

object DatabaseBundle : DynamicBundle(DatabaseBundle::class.java, BUNDLE) {
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any?): String = getMessage(key, *params)
}

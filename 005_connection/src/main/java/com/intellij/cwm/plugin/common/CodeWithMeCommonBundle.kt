package com.intellij.cwm.plugin.common

import com.intellij.DynamicBundle

private const val BUNDLE = "messages.CodeWithMeCommonBundle"

/** The messages of remote collaboration that host and guest share. */
object CodeWithMeCommonBundle : DynamicBundle(CodeWithMeCommonBundle::class.java, BUNDLE) {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}

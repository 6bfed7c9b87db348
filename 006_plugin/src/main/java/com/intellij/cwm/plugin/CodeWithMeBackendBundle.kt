package com.intellij.cwm.plugin

import com.intellij.DynamicBundle

private const val BUNDLE = "messages.CodeWithMeBackendBundle"

/** The messages of the host side of remote collaboration. */
object CodeWithMeBackendBundle : DynamicBundle(CodeWithMeBackendBundle::class.java, BUNDLE) {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}

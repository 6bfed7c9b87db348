// Stand-in for the IDE platform's ActionUtil (host code, not served): the presentation keys that
// actions set for the way they are shown.
package com.intellij.openapi.actionSystem.ex

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.util.Key

object ActionUtil {
  @JvmField
  val INLINE_ACTIONS: Key<List<AnAction>> = Key.create("INLINE_ACTIONS")

  @JvmField
  val POPUP_AD_TEXT: Key<String> = Key.create("POPUP_AD_TEXT")

  @JvmField
  val SECONDARY_TEXT: Key<String> = Key.create("SECONDARY_TEXT")
}

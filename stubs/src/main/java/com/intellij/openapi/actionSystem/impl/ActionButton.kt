// Stand-in for the IDE platform's toolbar button (host code, not served): the presentation key under
// which an action hands the button a tooltip of its own.
package com.intellij.openapi.actionSystem.impl

import com.intellij.ide.HelpTooltip
import com.intellij.openapi.util.Key

object ActionButton {
  @JvmField
  val CUSTOM_HELP_TOOLTIP: Key<HelpTooltip> = Key.create("CUSTOM_HELP_TOOLTIP")
}

// Stand-in for the IDE platform's button look (host code, not served): the client property that
// marks a button as drawn in the default (accented) style.
package com.intellij.ide.ui.laf.darcula.ui

import com.intellij.openapi.util.Key

object DarculaButtonUI {
  @JvmField
  val DEFAULT_STYLE_KEY: Key<Boolean> = Key.create("JButton.defaultStyle")
}

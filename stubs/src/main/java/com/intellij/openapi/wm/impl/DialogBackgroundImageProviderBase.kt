// Stand-in for the IDE platform's dialog-background extension (host code, not served): a product
// supplies the background image of its dialogs for the dark and the light theme.
package com.intellij.openapi.wm.impl

import java.net.URL

abstract class DialogBackgroundImageProviderBase {
  abstract fun getImageUrl(isDark: Boolean): URL?
}

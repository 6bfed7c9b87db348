// Stand-in for the IDE platform's AnimatedIcon (host code, not served): the progress spinner icon,
// drawn as a blank placeholder.
package com.intellij.ui

import com.intellij.icons.EmptyIcon

open class AnimatedIcon : EmptyIcon(16) {
  class Default : AnimatedIcon() {
    companion object {
      @JvmField
      val INSTANCE: AnimatedIcon = Default()
    }
  }
}

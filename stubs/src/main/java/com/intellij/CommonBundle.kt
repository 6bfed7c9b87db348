// Stand-in for the IDE platform's common message bundle (host code, not served): the texts of
// the common buttons.
package com.intellij

object CommonBundle {
  @JvmStatic
  fun getCancelButtonText(): String = "Cancel"
}

// Stand-in for the IDE platform's modal-entity tracking (host code, not served): the modal dialogs
// that are showing, innermost last.
package com.intellij.openapi.application.impl

import java.awt.Dialog
import java.awt.Window

object LaterInvocator {
  @JvmStatic
  fun getCurrentModalEntities(): Array<Any> =
    Window.getWindows().filter { it is Dialog && it.isModal && it.isShowing }.toTypedArray()
}

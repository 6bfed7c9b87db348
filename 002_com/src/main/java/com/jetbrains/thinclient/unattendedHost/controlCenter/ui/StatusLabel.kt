package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.ui.JBColor
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import javax.swing.JLabel

/** A label that shows the host's status in the colour of its kind. */
open class StatusLabel : JLabel() {
  fun updateStatus(kind: StatusLabelUpdate.Kind, text: String) {
    this.text = text
    foreground = when (kind) {
      StatusLabelUpdate.Kind.Normal -> JBColor.foreground()
      StatusLabelUpdate.Kind.Warning -> JBColor.ORANGE
      StatusLabelUpdate.Kind.Error -> JBColor.RED
    }
  }
}

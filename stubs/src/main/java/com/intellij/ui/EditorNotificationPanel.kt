// Stand-in for the IDE platform's notification banner (host code, not served): a coloured strip with
// a text and a close link.
package com.intellij.ui

import com.intellij.ui.components.ActionLink
import java.awt.BorderLayout
import java.awt.Color
import javax.swing.JLabel
import javax.swing.JPanel

open class EditorNotificationPanel(background: Color?) : JPanel(BorderLayout()) {
  /** The kind of a banner, which picks its icon. */
  enum class Status { Info, Error }

  private val label = JLabel()

  init {
    background?.let { this.background = it }
    add(label, BorderLayout.CENTER)
  }

  fun setText(text: String) {
    label.text = text
  }

  /** Shows a close link that runs [action]. */
  fun setCloseAction(action: Runnable) {
    add(ActionLink("×") { action.run() }, BorderLayout.EAST)
  }
}

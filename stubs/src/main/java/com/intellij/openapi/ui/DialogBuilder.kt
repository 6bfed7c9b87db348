// Stand-in for the IDE platform's dialog builder (host code, not served): a modal Swing window with
// a centre panel, a title and OK and Cancel buttons; show() returns the exit code, 0 for OK.
package com.intellij.openapi.ui

import java.awt.BorderLayout
import java.awt.FlowLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JPanel

open class DialogBuilder {
  private var center: JComponent? = null
  private var title: String? = null
  private val actions = ArrayList<ActionDescriptor>()
  private var exitCode = CANCEL_EXIT_CODE

  /** A button of the dialog that closes it with [exitCode]. */
  class ActionDescriptor internal constructor(internal val exitCode: Int, internal var text: String) {
    fun setText(text: String) {
      this.text = text
    }
  }

  fun setCenterPanel(panel: JComponent) {
    center = panel
  }

  fun setTitle(title: String) {
    this.title = title
  }

  fun addOkAction(): ActionDescriptor = ActionDescriptor(OK_EXIT_CODE, "OK").also { actions.add(it) }

  fun addCancelAction(): ActionDescriptor = ActionDescriptor(CANCEL_EXIT_CODE, "Cancel").also { actions.add(it) }

  fun show(): Int {
    exitCode = CANCEL_EXIT_CODE
    val dialog = JDialog(null as java.awt.Frame?, title, true)
    val buttons = JPanel(FlowLayout(FlowLayout.RIGHT))
    for (action in actions) {
      buttons.add(JButton(action.text).apply {
        addActionListener {
          exitCode = action.exitCode
          dialog.dispose()
        }
      })
    }
    center?.let { dialog.contentPane.add(it, BorderLayout.CENTER) }
    dialog.contentPane.add(buttons, BorderLayout.SOUTH)
    dialog.pack()
    dialog.isVisible = true
    return exitCode
  }

  companion object {
    const val OK_EXIT_CODE: Int = 0
    const val CANCEL_EXIT_CODE: Int = 1
  }
}

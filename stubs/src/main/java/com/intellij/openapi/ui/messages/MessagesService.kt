// Stand-in for the IDE platform's message dialogs service (host code, not served): a Swing option pane.
package com.intellij.openapi.ui.messages

import com.intellij.openapi.project.Project
import javax.swing.Icon
import javax.swing.JOptionPane

class MessagesService private constructor() {
  /** Shows [message] with a button per option; the index of the option chosen (-1 when closed). */
  fun showMessageDialog(project: Project?, message: String, title: String, options: Array<String>, icon: Icon?, doNotAskOption: Any?): Int =
    JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, icon, options, options.firstOrNull())

  companion object {
    private val service = MessagesService()

    @JvmStatic
    fun getInstance(): MessagesService = service
  }
}

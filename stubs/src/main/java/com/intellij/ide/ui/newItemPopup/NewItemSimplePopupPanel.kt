// Stand-in for the IDE platform's "new item" popup panel (host code, not served): a name field above
// a list of choices, and the action that applies them.
package com.intellij.ide.ui.newItemPopup

import com.intellij.util.Consumer
import java.awt.BorderLayout
import java.awt.event.InputEvent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JTextField

open class NewItemSimplePopupPanel(val textField: JTextField = JTextField(), val list: JList<*>? = null) : JPanel(BorderLayout()) {
  var applyAction: Consumer<InputEvent?> = Consumer {}

  init {
    add(textField, BorderLayout.NORTH)
    if (list != null) add(list, BorderLayout.CENTER)
  }
}

// Stand-in for the IDE platform's JBTextField (host code, not served): a plain Swing text field with
// a text shown while it is empty.
package com.intellij.ui.components

import com.intellij.util.ui.StatusText
import java.awt.Graphics
import javax.swing.JTextField

open class JBTextField : JTextField {
  constructor() : super()

  constructor(columns: Int) : super(columns)

  private val emptyText = StatusText()

  fun getEmptyText(): StatusText = emptyText

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    if (text.isEmpty() && !emptyText.text.isEmpty()) {
      g.color = disabledTextColor
      g.drawString(emptyText.text, insets.left, insets.top + g.fontMetrics.ascent)
    }
  }
}

// Stand-in for the IDE platform's JBUI (host code, not served): empty borders and the colours of the
// current theme that the code asks for.
package com.intellij.util.ui

import java.awt.Color
import javax.swing.border.Border
import javax.swing.border.EmptyBorder

object JBUI {
  object Borders {
    @JvmStatic
    fun empty(topAndBottom: Int, leftAndRight: Int): Border = EmptyBorder(topAndBottom, leftAndRight, topAndBottom, leftAndRight)
  }

  object CurrentTheme {
    object ContextHelp {
      /** The colour of secondary text in help tooltips. */
      @JvmField
      val FOREGROUND: Color = Color(0x787878)
    }
  }
}

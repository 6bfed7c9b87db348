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

  object Panels {
    /** A panel with [center] in its middle. */
    @JvmStatic
    fun simplePanel(center: java.awt.Component): javax.swing.JPanel = javax.swing.JPanel(java.awt.BorderLayout()).apply { add(center, java.awt.BorderLayout.CENTER) }
  }

  object CurrentTheme {
    object StatusBar {
      object Widget {
        @JvmStatic
        fun borderName(): String = "StatusBar.Widget.border"

        @JvmStatic
        fun iconBorderName(): String = "StatusBar.Widget.iconBorder"
      }
    }

    object ContextHelp {
      /** The colour of secondary text in help tooltips. */
      @JvmField
      val FOREGROUND: Color = Color(0x787878)
    }
  }
}

// Stand-in for the IDE platform's JBUI (host code, not served): empty borders and the colours of the
// current theme that the code asks for.
package com.intellij.util.ui

import java.awt.Color
import java.awt.Dimension
import java.awt.Insets
import javax.swing.border.Border
import javax.swing.border.EmptyBorder

object JBUI {
  object Borders {
    @JvmStatic
    fun empty(topAndBottom: Int, leftAndRight: Int): Border = EmptyBorder(topAndBottom, leftAndRight, topAndBottom, leftAndRight)

    @JvmStatic
    fun empty(top: Int, left: Int, bottom: Int, right: Int): Border = EmptyBorder(top, left, bottom, right)

    @JvmStatic
    fun emptyTop(top: Int): Border = EmptyBorder(top, 0, 0, 0)
  }

  @JvmStatic
  fun size(width: Int, height: Int): Dimension = Dimension(width, height)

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

    object Validator {
      /** The background of a warning. */
      @JvmStatic
      fun warningBackgroundColor(): Color = Color(0xFFF6DE)
    }

    object ContextHelp {
      /** The colour of secondary text in help tooltips. */
      @JvmField
      val FOREGROUND: Color = Color(0x787878)
    }

    object MainToolbar {
      object Dropdown {
        @JvmStatic
        fun borderInsets(): Insets = Insets(3, 8, 3, 8)
      }

      object Button {
        /** The corner arc of a hovered toolbar button. */
        @JvmStatic
        fun hoverArc(): JBValue = JBValue(8f)
      }
    }
  }
}

/** A size of the theme, in pixels. */
class JBValue(val float: Float)

// Stand-in for the IDE platform's JBUI (host code, not served): empty borders, insets, sizes, fonts
// and the colours and sizes of the current theme that the code asks for (the stand-in platform draws
// at scale 1).
package com.intellij.util.ui

import java.awt.Color
import java.awt.Dimension
import java.awt.Insets
import javax.swing.border.Border
import javax.swing.border.EmptyBorder
import javax.swing.border.MatteBorder

object JBUI {
  @JvmStatic
  fun scale(size: Int): Int = size

  @JvmStatic
  fun insets(topAndBottom: Int, leftAndRight: Int): JBInsets = JBInsets(topAndBottom, leftAndRight, topAndBottom, leftAndRight)

  @JvmStatic
  fun insets(top: Int, left: Int, bottom: Int, right: Int): JBInsets = JBInsets(top, left, bottom, right)

  @JvmStatic
  fun insetsTop(top: Int): JBInsets = JBInsets(top, 0, 0, 0)

  @JvmStatic
  fun insetsBottom(bottom: Int): JBInsets = JBInsets(0, 0, bottom, 0)

  @JvmStatic
  fun emptyInsets(): JBInsets = JBInsets.emptyInsets()

  object Borders {
    @JvmStatic
    fun empty(): Border = EmptyBorder(0, 0, 0, 0)

    @JvmStatic
    fun empty(offsets: Int): Border = EmptyBorder(offsets, offsets, offsets, offsets)

    @JvmStatic
    fun empty(topAndBottom: Int, leftAndRight: Int): Border = EmptyBorder(topAndBottom, leftAndRight, topAndBottom, leftAndRight)

    @JvmStatic
    fun empty(top: Int, left: Int, bottom: Int, right: Int): Border = EmptyBorder(top, left, bottom, right)

    @JvmStatic
    fun empty(insets: Insets): Border = EmptyBorder(insets)

    @JvmStatic
    fun emptyTop(top: Int): Border = EmptyBorder(top, 0, 0, 0)

    @JvmStatic
    fun emptyRight(offset: Int): Border = EmptyBorder(0, 0, 0, offset)

    /** A one-pixel line around the component. */
    @JvmStatic
    fun customLine(color: Color): Border = MatteBorder(1, 1, 1, 1, color)
  }

  @JvmStatic
  fun size(width: Int, height: Int): Dimension = Dimension(width, height)

  object Panels {
    /** A panel with [center] in its middle. */
    @JvmStatic
    fun simplePanel(center: java.awt.Component): javax.swing.JPanel = javax.swing.JPanel(java.awt.BorderLayout()).apply { add(center, java.awt.BorderLayout.CENTER) }
  }

  object Fonts {
    @JvmStatic
    fun label(): JBFont = JBFont.regular()

    @JvmStatic
    fun smallFont(): JBFont = JBFont.regular().biggerOn(-2f)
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

    object LicenseDialog {
      object LicenseServer {
        /** The colour of the line between the licence server's rows. */
        @JvmStatic
        fun getSeparatorColor(): Color = Color(0xD1D1D1)
      }
    }

    object Popup {
      object Selection {
        /** The corner arc of a selected popup row. */
        @JvmField
        val ARC: JBValue = JBValue(8f)

        /** The gap between a popup's edges and its selected row. */
        @JvmField
        val LEFT_RIGHT_INSET: JBValue = JBValue(8f)
      }
    }
  }
}

/** A size of the theme, in pixels. */
class JBValue(val float: Float) {
  fun get(): Int = float.toInt()
}

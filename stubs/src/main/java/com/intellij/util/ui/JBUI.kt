// Stand-in for the IDE platform's JBUI (host code, not served): empty borders, insets, fonts and the
// colours and sizes of the current theme that the code asks for (the stand-in platform draws at
// scale 1).
package com.intellij.util.ui

import java.awt.Color
import java.awt.Insets
import java.util.function.Supplier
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
    fun emptyRight(offset: Int): Border = EmptyBorder(0, 0, 0, offset)

    /** A one-pixel line around the component. */
    @JvmStatic
    fun customLine(color: Color): Border = MatteBorder(1, 1, 1, 1, color)
  }

  object Fonts {
    @JvmStatic
    fun label(): JBFont = JBFont.regular()

    @JvmStatic
    fun smallFont(): JBFont = JBFont.regular().biggerOn(-2f)
  }

  object CurrentTheme {
    object ContextHelp {
      /** The colour of secondary text in help tooltips. */
      @JvmField
      val FOREGROUND: Color = Color(0x787878)
    }

    object Popup {
      object Selection {
        /** The corner arc of a selected popup row. */
        @JvmField
        val ARC: Supplier<Int> = Supplier { 8 }

        /** The gap between a popup's edges and its selected row. */
        @JvmField
        val LEFT_RIGHT_INSET: Supplier<Int> = Supplier { 8 }
      }
    }
  }
}

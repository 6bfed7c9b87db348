// Stand-in for the IDE platform's titled and named borders (host code, not served).
package com.intellij.ui.border

import java.awt.Insets
import javax.swing.border.Border
import javax.swing.border.EmptyBorder
import javax.swing.border.TitledBorder

class IdeaTitledBorder(title: String, val indent: Int, val outsideInsets: Insets) : TitledBorder(title) {
  val insideInsets: Insets get() = Insets(0, indent, 0, 0)
}

/** A border that has a name, so that code can tell which one a component has. */
class NamedBorder(val name: String, private val delegate: Border = EmptyBorder(0, 0, 0, 0)) : Border by delegate

// Stand-in for the IDE platform's target presentation (host code, not served): how a target is
// shown in lists and documentation headers; all but its text may be absent.
package com.intellij.platform.backend.presentation

import com.intellij.openapi.editor.markup.TextAttributes
import java.awt.Color
import javax.swing.Icon

interface TargetPresentation {
  val backgroundColor: Color? get() = null
  val icon: Icon? get() = null
  val presentableText: String
  val presentableTextAttributes: TextAttributes? get() = null
  val containerText: String? get() = null
  val containerTextAttributes: TextAttributes? get() = null
  val locationText: String? get() = null
  val locationIcon: Icon? get() = null
}

// Stand-in for the IDE platform's main-toolbar header colours (host code, not served): a toolbar
// widget has no background of its own unless it is hovered or pressed.
package com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar

import com.intellij.openapi.actionSystem.ActionButtonComponent
import java.awt.Color
import javax.swing.JComponent
import javax.swing.UIManager

fun getHeaderBackgroundColor(component: JComponent, state: Int): Color? = when (state) {
  ActionButtonComponent.NORMAL -> null
  else -> UIManager.getColor("Button.select") ?: component.background?.darker()
}

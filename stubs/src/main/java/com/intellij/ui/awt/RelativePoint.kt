// Stand-in for the IDE platform's relative point (host code, not served): a point in a component's
// coordinates.
package com.intellij.ui.awt

import java.awt.Component
import java.awt.Point
import javax.swing.SwingUtilities

class RelativePoint(val component: Component, val point: Point) {
  val originalComponent: Component get() = component
  val originalPoint: Point get() = point

  val screenPoint: Point get() = Point(point).also { if (component.isShowing) SwingUtilities.convertPointToScreen(it, component) }

  override fun toString(): String = "$point in ${component.javaClass.simpleName}"
}

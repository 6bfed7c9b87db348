// Stand-in for the IDE platform's drag and drop (host code, not served): sources that start drags
// with an attached object, targets that take drops, and the manager that registers both for their
// components. Native drops carry their transferable.
package com.intellij.ide.dnd

import java.awt.Point
import java.awt.datatransfer.Transferable
import java.awt.dnd.DragSourceDropEvent
import java.util.WeakHashMap
import javax.swing.JComponent

enum class DnDAction { COPY, MOVE, LINK }

class DnDDragStartBean(val attachedObject: Any)

/** A drag in progress: what it carries, how, and where it is over its target's component. */
open class DnDEvent(val attachedObject: Any?, val action: DnDAction?, val point: Point?)

interface DnDSource {
  fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean

  fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean?

  fun getName(bean: DnDDragStartBean): String? = null

  fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {}
}

interface DnDTarget {
  /** Whether the drop would be taken where [event] is. */
  fun update(event: DnDEvent): Boolean

  fun drop(event: DnDEvent)
}

interface DnDNativeTarget : DnDTarget {
  /** A drop from outside the IDE. */
  class EventInfo(val transferable: Transferable)
}

class DnDManager {
  private val sources = WeakHashMap<JComponent, DnDSource>()
  private val targets = WeakHashMap<JComponent, DnDTarget>()

  fun registerSource(source: DnDSource, component: JComponent) {
    synchronized(sources) { sources[component] = source }
  }

  fun registerTarget(target: DnDTarget, component: JComponent) {
    synchronized(targets) { targets[component] = target }
  }

  companion object {
    private val INSTANCE = DnDManager()

    @JvmStatic
    fun getInstance(): DnDManager = INSTANCE
  }
}

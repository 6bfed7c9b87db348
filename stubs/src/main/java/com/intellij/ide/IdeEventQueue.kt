// Stand-in for the IDE platform's event queue (host code, not served): an event is dispatched to its
// component at once, on the calling thread.
package com.intellij.ide

import java.awt.AWTEvent
import java.awt.Component
import java.awt.MenuComponent

class IdeEventQueue private constructor() {
  fun dispatchEvent(event: AWTEvent) {
    when (val source = event.source) {
      is Component -> source.dispatchEvent(event)
      is MenuComponent -> source.dispatchEvent(event)
    }
  }

  companion object {
    private val INSTANCE = IdeEventQueue()

    @JvmStatic
    fun getInstance(): IdeEventQueue = INSTANCE
  }
}

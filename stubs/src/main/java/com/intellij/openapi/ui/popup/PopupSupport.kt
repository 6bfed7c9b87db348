// Stand-in for the IDE platform's popup factory, show options, dispatcher and balloon events (host
// code, not served).
package com.intellij.openapi.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.messages.Topic
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Point
import javax.swing.JLabel

class JBPopupFactory private constructor() {
  /** Below the data context's component, at its left, or at the focused component. */
  fun guessBestPopupLocation(dataContext: DataContext): RelativePoint {
    val component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)
                    ?: KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner ?: JLabel()
    return RelativePoint(component, Point(0, component.height))
  }

  companion object {
    private val INSTANCE = JBPopupFactory()

    @JvmStatic
    fun getInstance(): JBPopupFactory = INSTANCE
  }
}

/** Where a popup shows: relative to an owner's anchor, or at a screen point. */
class PopupShowOptionsBuilder {
  enum class Anchor { TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT }

  class PopupShowOptions(val owner: Component, val ownerAnchor: Anchor?, val popupAnchor: Anchor, val screenX: Int, val screenY: Int)

  private var owner: Component? = null
  private var ownerAnchor: Anchor? = null
  private var popupAnchor = Anchor.TOP_LEFT
  private var screenX = 0
  private var screenY = 0

  fun withOwner(owner: Component, ownerAnchor: Anchor?, popupAnchor: Anchor = Anchor.TOP_LEFT): PopupShowOptionsBuilder = apply {
    this.owner = owner
    this.ownerAnchor = ownerAnchor
    this.popupAnchor = popupAnchor
  }

  fun withScreenXY(x: Int, y: Int): PopupShowOptionsBuilder = apply {
    screenX = x
    screenY = y
  }

  fun build(): PopupShowOptions = PopupShowOptions(owner ?: error("A popup needs an owner"), ownerAnchor, popupAnchor, screenX, screenY)
}

/** The popups that take the keyboard in turn; the stand-in platform stacks none, so a hidden popup leaves nothing to do. */
class StackingPopupDispatcher private constructor() {
  fun onPopupHidden(popup: JBPopup) {}

  companion object {
    private val INSTANCE = StackingPopupDispatcher()

    @JvmStatic
    fun getInstance(): StackingPopupDispatcher = INSTANCE
  }
}

interface BalloonListener {
  fun balloonShown(balloon: Balloon)

  companion object {
    @JvmField
    val TOPIC: Topic<BalloonListener> = Topic(BalloonListener::class.java)
  }
}

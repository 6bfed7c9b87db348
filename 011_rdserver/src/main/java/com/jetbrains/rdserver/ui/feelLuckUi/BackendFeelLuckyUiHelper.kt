package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service

/** Marks UI that a client's controls caused. */
open class FeelLuckyUiMarker

class BeControlsFeelLuckyUiMarker : FeelLuckyUiMarker()

/**
 * Tells the UI that a client's interaction causes from other UI: while an action runs under a
 * marker, [currentMarker] is that marker, and while [allowComponentPopup] runs, component popups may show.
 */
class BackendFeelLuckyUiHelper(private val session: ClientAppSession) {
  private val marker = ThreadLocal<FeelLuckyUiMarker?>()
  private val popupAllowed = ThreadLocal<Boolean>()

  val currentMarker: FeelLuckyUiMarker? get() = marker.get()

  val isComponentPopupAllowed: Boolean get() = popupAllowed.get() == true

  fun tryExecuteWithUiInteractionMarker(newMarker: FeelLuckyUiMarker, action: () -> Unit) {
    val previous = marker.get()
    marker.set(newMarker)
    try {
      action()
    }
    finally {
      marker.set(previous)
    }
  }

  fun <T> allowComponentPopup(action: () -> T): T {
    val previous = popupAllowed.get()
    popupAllowed.set(true)
    try {
      return action()
    }
    finally {
      popupAllowed.set(previous)
    }
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper = session.service()
  }
}

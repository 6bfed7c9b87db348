package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.jetbrains.rd.ide.model.BackendUiModel
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IViewableMap
import java.awt.Window
import javax.swing.JWindow

/** A client's popups and balloons; disposing the host ends the lifetimes nested in it. */
class BackendPopupModelHost(private val session: ClientAppSession) : Disposable {
  val uiModel: BackendUiModel = BackendUiModel()

  override fun dispose() {}

  companion object {
    fun getInstance(session: ClientAppSession): BackendPopupModelHost = session.service()
  }
}

/** The host's window that stands for a popup the client shows. */
class BackendPopupWindow(owner: Window?) : JWindow(owner)

/** Told when a popup that keeps the host's own popup behaviour has been shown on the client too. */
fun interface BackendBePopupReflectionHandler {
  fun reflectedPopupWasShown(popup: BackendBeAbstractPopup, model: BeAbstractPopup)
}

fun PopupShowOptionsBuilder.Anchor.toBeComponentAnchor(): BeComponentAnchor = BeComponentAnchor.valueOf(name)

/** Calls [handler] once, when [key] is removed from the map, unless [lifetime] ends first. */
fun <K : Any, V : Any> IViewableMap<K, V>.adviseRemoveItem(lifetime: Lifetime, key: K, modalityState: ModalityState, handler: () -> Unit) {
  val removal = lifetime.createNested()
  adviseAddRemove(removal) { kind, removedKey, _ ->
    if (kind == AddRemove.Remove && removedKey == key) {
      removal.terminate()
      handler()
    }
  }
}

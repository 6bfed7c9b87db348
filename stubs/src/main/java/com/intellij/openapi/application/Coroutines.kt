// Stand-in for the IDE platform's UI dispatcher and modality states (host code, not served): the
// EDT dispatcher runs coroutines on the Swing event thread.
package com.intellij.openapi.application

import javax.swing.SwingUtilities
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

private object EdtDispatcher : CoroutineDispatcher() {
  override fun isDispatchNeeded(context: CoroutineContext): Boolean = !SwingUtilities.isEventDispatchThread()
  override fun dispatch(context: CoroutineContext, block: Runnable) = SwingUtilities.invokeLater(block)
  override fun toString(): String = "EDT"
}

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher get() = EdtDispatcher

/** Which dialogs may be open while a UI task runs: any, or none (the stand-in keeps no modal stack). */
class ModalityState private constructor() {
  /** The stand-in platform's dialogs are all modeless, so every state lets the others run. */
  fun accepts(requested: ModalityState): Boolean = true

  companion object {
    private val any = ModalityState()
    private val nonModal = ModalityState()

    @JvmStatic
    fun any(): ModalityState = any

    @JvmStatic
    fun nonModal(): ModalityState = nonModal

    @JvmStatic
    fun current(): ModalityState = nonModal

    @JvmStatic
    fun defaultModalityState(): ModalityState = nonModal
  }
}

private class ModalityElement(val state: ModalityState) : AbstractCoroutineContextElement(Key) {
  companion object Key : CoroutineContext.Key<ModalityElement>
}

fun ModalityState.asContextElement(): CoroutineContext = ModalityElement(this)

package com.jetbrains.rdserver.lux.adapter

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import java.awt.AWTEvent
import java.awt.Dialog
import java.awt.Frame
import java.awt.Toolkit
import java.awt.Window
import java.awt.event.AWTEventListener
import java.awt.event.PaintEvent
import javax.swing.SwingUtilities

/** A host window mirrored to a client ("luxified"): what it draws goes to the client it is bound to. */
interface LuxComponentAdapter {
  val window: Window
  val lifetime: Lifetime
  val disposable: Disposable
  /** The session of the client the window is bound to. */
  val session: ClientAppSession?
  val luxId: Int
  val isBound: Boolean

  /** The draw operations made since the last flush. */
  fun drawOperationsCollected(): Int

  /** Sends the collected draw operations to the client. */
  fun flush()

  fun bindTo(connection: LuxHostConnection)
}

/** Counts the paint events of its window while it lives, and hands them on when flushed. */
abstract class LuxComponentAdapterBase(final override val window: Window, final override val lifetime: Lifetime, final override val luxId: Int) :
  LuxComponentAdapter {
  private var connection: LuxHostConnection? = null
  private var collected = 0
  final override val disposable: Disposable = Disposer.newDisposable("lux adapter $luxId")

  /** Fires with the number of draw operations each flush sends. */
  val flushed: Signal<Int> = Signal()

  private val paintListener = AWTEventListener { event ->
    val source = event.source as? java.awt.Component
    if (event.id == PaintEvent.PAINT || event.id == PaintEvent.UPDATE) {
      if (source === window || source != null && SwingUtilities.getWindowAncestor(source) === window) synchronized(this) { collected++ }
    }
  }

  init {
    Toolkit.getDefaultToolkit().addAWTEventListener(paintListener, AWTEvent.PAINT_EVENT_MASK)
    lifetime.onTermination {
      Toolkit.getDefaultToolkit().removeAWTEventListener(paintListener)
      Disposer.dispose(disposable)
    }
  }

  override val session: ClientAppSession? get() = connection?.session

  override val isBound: Boolean get() = connection != null

  @Synchronized
  override fun drawOperationsCollected(): Int = collected

  override fun flush() {
    val count = synchronized(this) { collected.also { collected = 0 } }
    if (isBound) flushed.fire(count)
  }

  override fun bindTo(connection: LuxHostConnection) {
    this.connection = connection
  }
}

class LuxDialogAdapter(window: Dialog, lifetime: Lifetime, luxId: Int) : LuxComponentAdapterBase(window, lifetime, luxId) {
  fun isModal(): Boolean = (window as Dialog).isModal
}

class LuxFrameAdapter(window: Frame, lifetime: Lifetime, luxId: Int) : LuxComponentAdapterBase(window, lifetime, luxId)

/** A window that hosts one component taken out of the IDE's UI. */
class LuxPanelAdapter(window: Window, lifetime: Lifetime, luxId: Int) : LuxComponentAdapterBase(window, lifetime, luxId)

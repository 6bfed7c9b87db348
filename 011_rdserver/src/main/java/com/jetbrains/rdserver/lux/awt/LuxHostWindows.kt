package com.jetbrains.rdserver.lux.awt

import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.Window
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JDialog
import javax.swing.JWindow

/** A window made to mirror a component to a client, with the adapter that mirrors it. */
interface LuxWindowWithAdapter {
  val adapter: LuxPanelAdapter
}

private val nextWindowId = AtomicInteger()

/**
 * A dialog that holds [component] for a client; [originalContainer] is where the component came
 * from, and [layoutSource] tells whose layout (the client's or the host's) sizes it.
 */
class LuxHostPanelDialog(
  lifetime: Lifetime,
  owner: Window,
  component: Component,
  val originalContainer: Container?,
  val layoutSource: LuxLayoutSource,
) : JDialog(owner), LuxWindowWithAdapter {
  override val adapter: LuxPanelAdapter = LuxPanelAdapter(this, lifetime, nextWindowId.incrementAndGet())

  init {
    contentPane.add(component, BorderLayout.CENTER)
    pack()
  }
}

/** An undecorated window that holds [component] for a client. */
class LuxHostPanelWindow(
  lifetime: Lifetime,
  owner: Window,
  component: Component,
  val originalContainer: Container?,
  val layoutSource: LuxLayoutSource,
) : JWindow(owner), LuxWindowWithAdapter {
  override val adapter: LuxPanelAdapter = LuxPanelAdapter(this, lifetime, nextWindowId.incrementAndGet())

  init {
    contentPane.add(component, BorderLayout.CENTER)
    pack()
  }
}

// Stand-in for the rd platform's scheduler on the event dispatch thread (host code, not served).
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.reactive.IScheduler
import javax.swing.SwingUtilities

object EdtScheduler : IScheduler {
  override val isActive: Boolean get() = SwingUtilities.isEventDispatchThread()

  override fun queue(action: () -> Unit) = SwingUtilities.invokeLater(action)
}

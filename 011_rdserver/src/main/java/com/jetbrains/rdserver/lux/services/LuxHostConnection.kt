package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.impl.view.FontLayoutService
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.FontMetrics
import java.util.concurrent.CopyOnWriteArrayList

/** A client's connection for mirrored windows, while its lifetime lasts. */
class LuxHostConnection(val session: ClientAppSession, lifetime: Lifetime) {
  /** Whether the client controls the host (the owner's own client). */
  val isControllerConnection: Boolean get() = session.isController

  init {
    if (lifetime.onTerminationIfAlive { connections.remove(this) }) connections.add(this)
  }

  override fun toString(): String = "LuxHostConnection(${session.clientId})"

  companion object {
    private val connections = CopyOnWriteArrayList<LuxHostConnection>()

    fun getControllerInstance(): LuxHostConnection? = connections.firstOrNull { it.isControllerConnection }
  }
}

/** Measures text for mirrored windows as [base] does. */
class LuxFontLayoutService(private val base: FontLayoutService) : FontLayoutService() {
  override fun charWidth(metrics: FontMetrics, c: Char): Int = base.charWidth(metrics, c)

  override fun getHeight(metrics: FontMetrics): Int = base.getHeight(metrics)
}

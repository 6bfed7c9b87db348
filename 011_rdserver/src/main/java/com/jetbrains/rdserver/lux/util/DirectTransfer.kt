package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import javax.swing.JComponent

private const val DIRECT_TRANSFER = "rdserver.directTransfer"

/**
 * The control that stands on the client for [component], which the host draws and the client
 * mirrors ("direct transfer"); the component takes its data context from [dataContextComponent].
 */
fun createDirectTransferComponent(lifetime: Lifetime, session: ClientAppSession, component: Component, dataContextComponent: JComponent? = null): BeControl {
  val control = BeControl()
  ConverterStorage.getInstance(session).storeComponent(component, control, lifetime)
  (component as? JComponent)?.let { target ->
    lifetime.bracketIfAlive({ target.putClientProperty(DIRECT_TRANSFER, true) }, { target.putClientProperty(DIRECT_TRANSFER, null) })
  }
  if (dataContextComponent != null) lifetime.bracketIfAlive({ UIUtil.setFosterParent(component, dataContextComponent) }, { UIUtil.setFosterParent(component, null) })
  return control
}

/** Whether this component, or one it lies in, goes to a client by direct transfer. */
fun Component.isUnderDirectTransfer(): Boolean = TreeTraverse.pathToRoot(this) { it.parent }.any { (it as? JComponent)?.getClientProperty(DIRECT_TRANSFER) == true }

/*
 * Splits tool-window management between the host and remote clients by the current ClientId. Calls
 * made under the local id go to the platform's own manager. Calls under any other id act on
 * entries keyed by client id and tool-window id, each holding a BackendToolWindow, the
 * BeToolWindow model whose state the client follows, and a lifetime. Show, hide and activate
 * change only the model's state, and activation keeps at most one Active tool window per client.
 * unregisterToolWindow ends an entry's lifetime and disposes it.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.ConcurrentHashMap

/**
 * The tool-window manager of the backend: the local user gets the host's tool windows; each remote
 * client gets tool windows of its own, which it shows as their models' states tell it. Calls made
 * under a client's id act on that client's tool windows.
 */
class BackendServerToolWindowManager(project: Project) : ToolWindowManagerImpl(project) {
  /**
   * One client's tool window: the backend tool window, the state model sent to the client, and the
   * lifetime that unregisterToolWindow terminates.
   */
  private class ClientToolWindow(val toolWindow: BackendToolWindow, val model: BeToolWindow, val lifetime: LifetimeDefinition)

  /**
   * Keyed by client id and tool-window id, so two clients each hold their own window under the
   * same id.
   */
  private val clientToolWindows = ConcurrentHashMap<Pair<ClientId, String>, ClientToolWindow>()

  /**
   * Looks up the entry under the id of the client the call is made for.
   */
  private fun current(id: String): ClientToolWindow? = clientToolWindows[ClientId.current to id]

  /** Creates [session]'s tool window [id], from the factory registered for it, and initialises it. */
  fun registerBackendToolWindow(session: ClientProjectSession, id: String): BackendToolWindow {
    // A second registration for the same client and id returns the existing tool window and
    // creates nothing new.
    clientToolWindows[session.clientId to id]?.let { return it.toolWindow }
    val model = BeToolWindow(BeToolWindowPosition.Left, BeLabel(false).apply { text.set(id) }, canCloseContents = false, sideTool = false)
    // New tool windows start hidden; showToolWindow or activateToolWindow makes them visible.
    model.state.set(BeToolWindowState.Hidden)
    val lifetime = LifetimeDefinition()
    val toolWindow = BackendToolWindow(id, session, model, findToolWindowFactory(id), lifetime)
    // The entry is stored before init runs, so any lookup that init makes for this client and id
    // already finds it.
    clientToolWindows[session.clientId to id] = ClientToolWindow(toolWindow, model, lifetime)
    toolWindow.init()
    return toolWindow
  }

  /**
   * A remote client with no registered window gets null, never the host's window of the same id.
   */
  override fun getToolWindow(id: String?): ToolWindow? =
    if (id != null && ClientId.current != ClientId.localId) current(id)?.toolWindow else super.getToolWindow(id)

  /** The host's own tool window [id]. */
  fun getHostToolWindow(id: String): ToolWindow? = super.getToolWindow(id)

  fun showToolWindow(id: String) {
    // With no entry for the current client, the call goes to the host's tool window.
    val client = current(id) ?: return run { super.getToolWindow(id)?.show(null) }
    client.toolWindow.createContentIfNeeded()
    // Only Hidden becomes Visible, so a window that is already Active stays active.
    if (client.model.state.value == BeToolWindowState.Hidden) client.model.state.set(BeToolWindowState.Visible)
  }

  fun hideToolWindow(id: String, hideSide: Boolean) {
    val client = current(id) ?: return run { super.getToolWindow(id)?.hide(null) }
    client.model.state.set(BeToolWindowState.Hidden)
  }

  override fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    val client = current(id) ?: return super.activateToolWindow(id, runnable, autoFocusContents)
    client.toolWindow.createContentIfNeeded()
    // Demotes this client's other Active windows to Visible, so at most one stays Active; other
    // clients' states are left untouched.
    clientToolWindows.values.filter { it.toolWindow.session.clientId == ClientId.current && it.model.state.value == BeToolWindowState.Active }
      .forEach { it.model.state.set(BeToolWindowState.Visible) }
    client.model.state.set(BeToolWindowState.Active)
    // The runnable runs synchronously, after the state has changed.
    runnable?.run()
  }

  /**
   * For a client's entry the model's state decides; under the local id, the manager's own active
   * tool window id can also make this true.
   */
  fun isActiveToolWindow(id: String): Boolean =
    current(id)?.model?.state?.value == BeToolWindowState.Active || ClientId.current == ClientId.localId && activeToolWindowId == id

  fun unregisterToolWindow(id: String) {
    // The entry is removed first, so later calls no longer find it; an id with no entry does
    // nothing.
    val client = clientToolWindows.remove(ClientId.current to id) ?: return
    client.lifetime.terminate()
    com.intellij.openapi.util.Disposer.dispose(client.toolWindow.disposable)
  }
}

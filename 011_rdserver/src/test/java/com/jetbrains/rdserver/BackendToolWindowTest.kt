/*
 * Checks that a tool window registered for one client is built, shown, activated, hidden and
 * removed for that client alone. The factory names its single tab after the ClientId current while
 * the content is made, so the title shows which client the content was made for. Lookups done
 * under each client's id show that the second client's window of the same id is a separate window.
 */
package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowEP
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.ContentFactory
import com.jetbrains.rdserver.toolWindow.BackendServerToolWindowManager
import javax.swing.JLabel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A tool window whose content is one tab named after the client it was made for. */
internal class ClientNamedToolWindowFactory : ToolWindowFactory {
  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    // The tab name is read while the content is made, so it records the client under which the
    // factory ran.
    toolWindow.contentManager.addContent(ContentFactory.getInstance().createContent(JLabel(), "for ${ClientId.current}", false))
  }
}

/** Each client's tool windows: made from the registered factory, shown, activated and hidden for that client alone. */
class BackendToolWindowTest {
  companion object {
    /**
     * Runs once, when the class is initialised and before any test builds an instance, so the
     * "Notes" extension exists for every test.
     */
    init {
      ToolWindowEP.register(ToolWindowEP("Notes", ClientNamedToolWindowFactory::class.java.name, null))
    }
  }

  private val project = RemoteClients.project()
  private val manager = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager

  @Test
  fun `a client's tool window shows, activates and hides for that client only`() {
    val first = RemoteClients.join(project)
    val second = RemoteClients.join(project)
    val toolWindow = manager.registerBackendToolWindow(first, "Notes")
    manager.registerBackendToolWindow(second, "Notes")

    assertFalse(toolWindow.isVisible)
    // The content manager does not exist until the window is first shown.
    assertNull(toolWindow.getContentManagerIfCreated())
    toolWindow.show(null)
    assertTrue(toolWindow.isVisible)
    // The title carries the first client's id, so the content was made under that client.
    assertEquals("for ${first.clientId}", toolWindow.title)

    toolWindow.activate(null, true, false)
    assertTrue(toolWindow.isActive)
    assertSame(toolWindow, ClientId.withClientId(first.clientId) { manager.getToolWindow("Notes") })
    // The second client registered "Notes" too, but its window stays hidden while the first
    // client's window is shown.
    assertFalse(ClientId.withClientId(second.clientId) { manager.getToolWindow("Notes")!!.isVisible })

    toolWindow.hide(null)
    // Hiding also clears the active state that activate set.
    assertFalse(toolWindow.isVisible)
    assertFalse(toolWindow.isActive)
  }

  @Test
  fun `an unavailable tool window hides, and a removed one is gone for its client`() {
    val client = RemoteClients.join(project)
    val toolWindow = manager.registerBackendToolWindow(client, "Notes")
    toolWindow.show(null)
    // Made unavailable under the client's own id, which hides the window.
    ClientId.withClientId(client.clientId) { toolWindow.setAvailable(false) }
    assertFalse(toolWindow.isVisible)
    toolWindow.remove()
    // After removal, looking up under the client's id finds nothing, and the window is disposed.
    assertNull(ClientId.withClientId(client.clientId) { manager.getToolWindow("Notes") })
    assertTrue(toolWindow.isDisposed)
  }
}

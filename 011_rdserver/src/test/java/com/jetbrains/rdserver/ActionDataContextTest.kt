/*
 * Checks the data context that the backend builds from the timestamps a client sends with an
 * action. A status-bar timestamp gives a status bar with the client's editor. A suggestion
 * timestamp gives a registered port suggestion. A project-view selection gives files, PSI
 * elements, directories, the module and clipboard providers. A controller session receives the
 * copy, paste and delete providers, while a guest joined without the controller flag receives none
 * of them. The last checks cover a client's request for an action's component, and a copy and
 * paste carried out through two separate contexts.
 */
package com.jetbrains.rdserver

import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.StatusBar
import com.intellij.psi.PsiDirectory
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.rd.ide.model.ActionComponentRequest
import com.jetbrains.rd.ide.model.backendActionsModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingDataKeys
import com.jetbrains.rd.platform.codeWithMe.portForwarding.Suggestion
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.actions.BackendAsyncActionHost
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.actions.timestamps.StatusBarTimestamp
import com.jetbrains.rdserver.actions.timestamps.SuggestionTimestamp
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost
import com.jetbrains.rdserver.portForwarding.utils.PortForwardingSessionUtils
import com.jetbrains.rdserver.projectView.BackendProjectViewPaneBinding
import java.util.UUID
import javax.swing.JPanel
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

/** The actions a client performs: their data context (what the client's timestamps stand for, what the project-view provider adds) and components. */
class ActionDataContextTest {
  /**
   * Two files in different directories, so the selection can mix a file and a directory.
   */
  private val project = RemoteClients.project("src/A.txt" to "a", "doc/B.txt" to "b")
  private val base = project.getBasePath()!!

  /**
   * Expands each project-relative path in the client's project-view model, blocking until every
   * node is returned, and builds the selection in the order the paths are given.
   */
  private fun selection(session: RemoteProjectSessionImpl, vararg paths: String) = runBlocking {
    val model = BackendProjectViewPaneBinding.getInstance(session).model
    BackendProjectViewSelection(paths.map { model.expandByPath.startSuspending("$base/$it") })
  }

  @Test
  fun `the status bar and suggestion timestamps give the client's status bar and port suggestion`() {
    val session = RemoteClients.join(project)
    val editor = object : FileEditor {
      override val file: VirtualFile? = null
      override val component = JPanel()
      override fun getName() = "editor"
      override fun dispose() {}
    }
    // The editor is bound with a new lifetime that is never ended, so the id stays valid for the
    // whole test.
    val editorId = BackendFileEditorHost.getInstance(session).bind(LifetimeDefinition(), editor)
    val suggestion = Suggestion(8080, "web")
    // The suggestion is stored under a random id, and the suggestion timestamp finds it through
    // that id.
    val suggestionId = UUID.randomUUID()
    PortForwardingSessionUtils.sessionsMap[suggestionId] = suggestion

    val context = BackendAsyncActionHost.getInstance(session.appSession).dataContext(session, listOf(StatusBarTimestamp(session, editorId), SuggestionTimestamp(suggestionId)))

    val statusBar = context.getData(PlatformDataKeys.STATUS_BAR)!!
    assertSame(editor, statusBar.getCurrentEditor())
    assertSame(project, statusBar.project)
    assertSame(suggestion, context.getData(PortForwardingDataKeys.SUGGESTION))
    // A status-bar timestamp without an editor id still gives a status bar, but one that has no
    // current editor.
    assertNull(BackendAsyncActionHost.getInstance(session.appSession).dataContext(session, listOf(StatusBarTimestamp(session, null)))
                 .getData(PlatformDataKeys.STATUS_BAR)!!.getCurrentEditor())
  }

  @Test
  fun `the project-view selection gives its files, elements, directories, module and module groups`() {
    // Joined as a controller: the guest test below shows that without this flag the copy and
    // delete providers are absent.
    val session = RemoteClients.join(project, controller = true)
    val context = BackendAsyncActionHost.getInstance(session.appSession).dataContext(session, listOf(selection(session, "src/A.txt", "doc")))

    // The files keep the selection's order: the file A.txt first, then the directory doc.
    assertEquals(listOf("A.txt", "doc"), context.getData(PlatformDataKeys.VIRTUAL_FILE_ARRAY)!!.map { it.name })
    assertEquals("A.txt", context.getData(CommonDataKeys.VIRTUAL_FILE)!!.name)
    // With two items selected the list holds both, while the single-item key gives null.
    assertEquals(2, context.getData(PlatformCoreDataKeys.SELECTED_ITEMS)!!.size)
    assertNull(context.getData(PlatformCoreDataKeys.SELECTED_ITEM))
    assertEquals("doc", (context.getData(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) as PsiDirectory).name)
    // The directories come from both items: src is the parent of A.txt and doc is itself a
    // directory.
    assertEquals(listOf("src", "doc"), context.getData(LangDataKeys.IDE_VIEW)!!.getDirectories().map { it.name })
    assertEquals(project.getName(), context.getData(PlatformCoreDataKeys.MODULE)!!.name)
    assertNotNull(context.getData(PlatformDataKeys.COPY_PROVIDER))
    assertNotNull(context.getData(PlatformDataKeys.DELETE_ELEMENT_PROVIDER))
    // No module groups gives an empty array, not null.
    assertEquals(0, context.getData(ModuleGroup.ARRAY_DATA_KEY)!!.size)
  }

  @Test
  fun `a guest without write access gets no copy, cut, paste or delete`() {
    // A plain guest: the selection still gives its file, but none of the clipboard or delete
    // providers.
    val session = RemoteClients.join(project)
    val context = BackendAsyncActionHost.getInstance(session.appSession).dataContext(session, listOf(selection(session, "src/A.txt")))

    assertEquals("A.txt", context.getData(CommonDataKeys.VIRTUAL_FILE)!!.name)
    assertNull(context.getData(PlatformDataKeys.COPY_PROVIDER))
    assertNull(context.getData(PlatformDataKeys.CUT_PROVIDER))
    assertNull(context.getData(PlatformDataKeys.PASTE_PROVIDER))
    assertNull(context.getData(PlatformDataKeys.DELETE_ELEMENT_PROVIDER))
  }

  @Test
  fun `a client's request for an action's component gets a control with the action's text`() {
    val session = RemoteClients.join(project)
    // The backslash keeps Kotlin from reading a template, so the action id sent is literally
    // "$Undo".
    val control = runBlocking { session.appSession.protocol.backendActionsModel.getComponent.startSuspending(ActionComponentRequest("\$Undo", "MainToolbar")) }
    assertEquals("Undo", (control as BeLabel).text.value)
  }

  @Test
  fun `copy and paste copy the selected files into the paste target`() {
    val session = RemoteClients.join(project, controller = true)
    val host = BackendAsyncActionHost.getInstance(session.appSession)
    // Copy runs in a context for A.txt, and paste runs in a separate context whose selection is
    // doc, which becomes the paste target.
    host.dataContext(session, listOf(selection(session, "src/A.txt"))).let { it.getData(PlatformDataKeys.COPY_PROVIDER)!!.performCopy(it) }
    host.dataContext(session, listOf(selection(session, "doc"))).let { it.getData(PlatformDataKeys.PASTE_PROVIDER)!!.performPaste(it) }
    assertEquals("a", java.io.File(base, "doc/A.txt").readText())
  }
}

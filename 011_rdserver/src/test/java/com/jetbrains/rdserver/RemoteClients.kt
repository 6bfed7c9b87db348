package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.PluginRegistry
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.core.remoteProjectSession
import com.jetbrains.rdserver.editors.BackendEditorHost
import java.io.File
import java.nio.file.Files
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking

/** What the host does for clients in the tests: projects on disk, clients that join them, editors they open. */
internal object RemoteClients {
  private val clients = AtomicInteger()

  /** A project in a new directory holding [files] (relative path to text). */
  fun project(vararg files: Pair<String, String>): Project {
    PluginRegistry.load()
    val dir = Files.createTempDirectory("rdserver").toFile()
    Runtime.getRuntime().addShutdownHook(Thread { dir.deleteRecursively() })
    files.forEach { (path, text) -> File(dir, path).apply { parentFile.mkdirs() }.writeText(text) }
    return PluginRegistry.openProject(dir.name, dir.path)
  }

  /** A client that joins [project]: its sessions, with the services that start with them. */
  fun join(project: Project, controller: Boolean = false): RemoteProjectSessionImpl {
    val appSession = RemoteAppSessionImpl(ClientId("client-${clients.incrementAndGet()}"), controller)
    ClientSessionsManager.addAppSession(appSession)
    return remoteProjectSession(project, appSession).also { runBlocking { it.preloadServices(this) } }
  }

  /** An editor of the project's file [path] that [session]'s client opens, as the host binds it for the client. */
  fun openEditor(session: RemoteProjectSessionImpl, path: String, lifetime: Lifetime): Pair<Editor, TextControlId> {
    val file = VirtualFile(File(session.project.getBasePath(), path))
    val editor = ClientId.withClientId(session.clientId) {
      EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)!!, session.project)
    }
    return editor to BackendEditorHost.getInstance(session.appSession).bindEditor(lifetime, editor).textControlId
  }
}

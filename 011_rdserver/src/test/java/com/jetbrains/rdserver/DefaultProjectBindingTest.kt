/*
 * Checks that joining a remote client binds its app session to the IDE's default project, with
 * that project session listed among the project's remote sessions, and that disposing the app
 * session disposes the binding and removes it from the session's list.
 */
package com.jetbrains.rdserver

import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.ProjectManager
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A remote client's session is bound to the default project when the IDE creates it, until the session ends. */
class DefaultProjectBindingTest {
  @Test
  fun `the default project gets a session of each connected client`() {
    // Cast to the implementation class to reach its list of project sessions.
    val session = RemoteClients.join(RemoteClients.project()).appSession as com.jetbrains.rdserver.core.RemoteAppSessionImpl
    val defaultProject = ProjectManager.getInstance().defaultProject
    // single also fails the test if there is more than one binding to the default project.
    val bound = session.projectSessions.single { it.project === defaultProject }
    assertTrue(bound in ClientSessionsManager.getProjectSessions(defaultProject, ClientKind.REMOTE))

    session.dispose()
    assertTrue(bound.isDisposed)
    assertFalse(session.projectSessions.any { it.project === defaultProject })
  }
}

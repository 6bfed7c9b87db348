/*
 * Tests the client side of breadcrumbs against a project opened in a new session for each test
 * instance. ContextAction is expected to pass a crumb's action on to the host's CrumbAction only
 * for a non-null event and only while the project is open. CrumbsSessionSetter is expected to
 * write the given offset into the TextControlModel of an editor that carries one and to leave
 * other editors alone. A last check shows that crumbLifetime returns the same lifetime it was
 * given.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.idea.Session
import com.intellij.openapi.editor.DocumentImpl
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.project.ProjectImpl
import com.jetbrains.rd.ide.model.CrumbAction
import com.jetbrains.rd.ide.model.CrumbActionEvent
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.document.TEXT_CONTROL_MODEL_KEY
import java.awt.event.ActionEvent
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import javax.swing.JButton
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class BreadcrumbsTest {
  private val project = Session(PrintStream(ByteArrayOutputStream())).apply { execute("open .") }.project as ProjectImpl

  @Test
  fun `a crumb's context action runs the host's action while the project is open`() {
    val received = ArrayList<CrumbActionEvent>()
    // The handler records each event that reaches the host's action, and received is what the
    // assertions read.
    val action = CrumbAction("Copy Reference").apply { actionExecute.set { event -> received.add(event) } }
    val contextAction = ContextAction(action, ThinClientBreadcrumbsCollector.RdCrumb(project), "Copy Reference")

    contextAction.actionPerformed(ActionEvent(JButton(), ActionEvent.ACTION_PERFORMED, "copy", 0L, ActionEvent.CTRL_MASK))
    // A null event must send nothing: the list holds only the first call.
    contextAction.actionPerformed(null)
    // The recorded event keeps the id, command, time and modifiers of the AWT event but not its
    // source button.
    assertEquals(listOf(CrumbActionEvent(ActionEvent.ACTION_PERFORMED, "copy", 0, ActionEvent.CTRL_MASK)), received)

    // After the project is disposed, a further event is dropped and the count stays at 1.
    project.dispose()
    contextAction.actionPerformed(ActionEvent(JButton(), ActionEvent.ACTION_PERFORMED, "copy"))
    assertEquals(1, received.size)
  }

  @Test
  fun `the crumbs session follows the offset of an editor that shows a host text control`() {
    val model = TextControlModel(TextControlId(RdDocumentId(1), 1))
    val hostEditor = EditorFactory.getInstance().createEditor(DocumentImpl("<?php"), project).apply { putUserData(TEXT_CONTROL_MODEL_KEY, model) }
    // Offset 3 on the host editor is expected to set the crumbs session to CrumbSession(3, 0).
    CrumbsSessionSetter(hostEditor, 3).update()
    assertEquals(CrumbSession(3, 0), model.crumbsSession.value)

    val localEditor = EditorFactory.getInstance().createEditor(DocumentImpl("text"), project)
    // The local editor carries no TextControlModel, so this update must leave the host model's
    // session at (3, 0).
    CrumbsSessionSetter(localEditor, 2).update()
    assertEquals(CrumbSession(3, 0), model.crumbsSession.value)

    val lifetime = LifetimeDefinition()
    hostEditor.crumbLifetime = lifetime
    assertSame(lifetime, hostEditor.crumbLifetime)
  }
}

/*
 * Runs the ClientCollectZippedLogsWithRemote action in a session opened on the current directory
 * and checks what it produces. The zip it opens must hold both idea.log and the client.log written
 * just before, with that log's text unchanged. A second test updates the action in two places and
 * expects the preview icon only in the unattended host menu's place. The session prints into an
 * in-memory buffer, and the first test searches that buffer for the action's report.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.idea.Session
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.SimpleDataContext
import com.intellij.openapi.application.PathManager
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.URI
import java.nio.file.Files
import java.util.zip.ZipFile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ClientCollectZippedLogsWithRemoteActionTest {
  private val output = ByteArrayOutputStream()
  /**
   * The PrintStream flushes automatically, so each line the session prints is in output as soon as
   * execute returns.
   */
  private val session = Session(PrintStream(output, true)).apply { execute("open .") }

  @Test
  fun `the action zips the log directory and shows the zip`() {
    val logDir = PathManager.getLogDir()
    // This log is written before the action runs, so the zip must take it in along with the
    // existing logs.
    Files.writeString(logDir.resolve("client.log"), "a line of the client's log\n")
    session.execute("action ClientCollectZippedLogsWithRemote")

    assertTrue(output.toString().contains("performed ClientCollectZippedLogsWithRemote"), output.toString())
    // lastOpened holds the URI of what the action opened; the !! fails the test if nothing was
    // opened.
    val zip = File(URI(BrowserUtil.lastOpened!!))
    ZipFile(zip).use { file ->
      val names = file.entries().toList().map { it.name }
      assertTrue("idea.log" in names && "client.log" in names, names.toString())
      assertEquals("a line of the client's log\n", file.getInputStream(file.getEntry("client.log")).readBytes().decodeToString())
    }
    // The zip is deleted only after every check passes; a failed assertion leaves it on disk.
    zip.delete()
  }

  @Test
  fun `only the unattended host menu shows the preview icon`() {
    val action = ActionManager.getInstance().getAction("ClientCollectZippedLogsWithRemote")!!
    // Each call builds a new event on a clone of the template presentation, so the icon set by an
    // update in one place cannot leak into the other place's check.
    fun iconIn(place: String) = AnActionEvent(SimpleDataContext(emptyMap()), action.templatePresentation.clone(), place)
      .also(action::update).presentation.icon
    assertSame(AllIcons.Actions.Preview, iconIn(UnattendedHostMenuLabelAction.ACTION_PLACE))
    // This only rules out the preview icon; the main menu's icon may be any other icon or none.
    assertNotSame(AllIcons.Actions.Preview, iconIn("MainMenu"))
  }
}

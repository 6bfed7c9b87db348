/*
 * Imports settings from a temporary "original" config directory that holds options/editor.xml, and
 * checks that the file reaches the new config directory. Opening a project must then show exactly
 * one notification in ThinClientStartupActivity's group, naming the source directory and the
 * imported file. A notifier built for a project that has already been disposed must show nothing
 * more.
 */
package com.jetbrains.thinclient.editors

import com.intellij.idea.Session
import com.intellij.notification.EventLog
import com.intellij.openapi.application.ConfigImportHelper
import com.intellij.openapi.project.ProjectImpl
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class ThinClientStartupActivityTest {
  @Test
  fun `opening a project tells which settings the first start imported, unless the project is closed`(@TempDir dir: Path) {
    val original = Files.createDirectories(dir.resolve("original/options"))
    Files.writeString(original.resolve("editor.xml"), "<application/>")
    val configPath = System.getProperty("idea.config.path")
    // Both paths point into the temporary directory only while the import runs, and the finally
    // block puts the config path back even when the import throws.
    System.setProperty("idea.original.config.path", dir.resolve("original").toString())
    System.setProperty("idea.config.path", dir.resolve("config").toString())
    try {
      ConfigImportHelper.importConfigsIfNeeded()
    }
    finally {
      System.setProperty("idea.config.path", configPath)
      System.clearProperty("idea.original.config.path")
    }
    assertEquals("<application/>", Files.readString(dir.resolve("config/options/editor.xml")))

    // Counting the notifications already shown lets drop(before) keep only the ones raised by
    // opening the project.
    val before = EventLog.shown.size
    val session = Session(PrintStream(ByteArrayOutputStream())).apply { execute("open .") }
    // single fails unless exactly one new notification belongs to the startup group.
    val shown = EventLog.shown.drop(before).single { it.groupId == ThinClientStartupActivity.NOTIFICATION_GROUP }
    assertEquals("Settings were imported from ${dir.resolve("original")}: options/editor.xml", shown.content)

    val closed = session.project as ProjectImpl
    closed.dispose()
    ThinClientStartupNotifier(closed, ThinClientStartupActivity()).notifyIfNotDisposed()
    // before + 1 is the one notification from opening the project, so calling notifyIfNotDisposed
    // on the disposed project must not add another.
    assertEquals(before + 1, EventLog.shown.size)
  }
}

/*
 * Runs four Session commands and expects error lines from all but the open.
 */
package com.intellij.idea

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.io.path.createTempDirectory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SessionTest {
  @Test
  fun `commands before open and unknown ids give an error line`() {
    val buffer = ByteArrayOutputStream()
    val session = Session(PrintStream(buffer, true))
    session.execute("action WelcomeOpenGateway")
    session.execute("open ${createTempDirectory()}")
    session.execute("action No.Such.Action")
    session.execute("settings no.such.page")
    val errors = buffer.toString().lines().filter { it.startsWith("error: ") }
    assertEquals(listOf("error: no project is open", "error: unknown action: No.Such.Action", "error: unknown settings page: no.such.page"), errors)
  }
}

/*
 * Drives the Twig settings page end to end through a command Session. It sets known option values,
 * opens the page on a background thread, and finds the dialog by its title. It then ticks the
 * second check box, presses OK, and checks both the bean and the session's printed report.
 */
package com.jetbrains.twig

import com.intellij.idea.Session
import java.awt.Container
import java.awt.Window
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import javax.swing.AbstractButton
import javax.swing.JCheckBox
import javax.swing.JDialog
import javax.swing.SwingUtilities
import kotlin.concurrent.thread
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TwigSmartKeysConfigurableTest {
  /**
   * Collects buttons depth-first through nested containers, in component order.
   */
  private fun buttons(container: Container): List<AbstractButton> =
    container.components.flatMap { if (it is AbstractButton) listOf(it) else if (it is Container) buttons(it) else emptyList() }

  @Test
  fun `ticking a box on the settings page and pressing OK changes the settings bean`() {
    val settings = TwigSmartKeysConfiguration.getInstance()
    settings.isSyncDelimiterEditing = true
    settings.isClosingDelimiterAutoInsertion = false
    val output = ByteArrayOutputStream()
    val session = Session(PrintStream(output, true)).apply { execute("open .") }
    // The command is joined only after OK is pressed, so it runs on its own thread while this one
    // polls for the dialog.
    val command = thread { session.execute("settings editor.preferences.twigOptions") }

    var window: Window? = null
    val deadline = System.currentTimeMillis() + 10_000
    // Polls every 50 ms for up to ten seconds; if no dialog shows, window stays null and the next
    // line fails the test.
    while (window == null && System.currentTimeMillis() < deadline) {
      Thread.sleep(50)
      window = Window.getWindows().firstOrNull { it is JDialog && it.isShowing && it.title == TwigBundle.message("language.name") }
    }
    window!!
    val boxes = buttons(window).filterIsInstance<JCheckBox>()
    // The boxes must start as set above, sync on and closing off, which ties boxes[1] to the
    // closing option.
    assertEquals(listOf(true, false), boxes.map { it.isSelected })
    // invokeAndWait runs both clicks on the Swing event thread and returns only after they have
    // been handled.
    SwingUtilities.invokeAndWait {
      boxes[1].doClick()
      buttons(window).first { it.text == "OK" }.doClick()
    }
    command.join()

    // The click flipped the closing option to true, while sync keeps its value.
    assertTrue(settings.isClosingDelimiterAutoInsertion)
    assertTrue(settings.isSyncDelimiterEditing)
    val closing = TwigBundle.message("smart.keys.closing.delimiter.auto.insertion")
    assertTrue(output.toString().contains("applied editor.preferences.twigOptions: ") && output.toString().contains("$closing=true"))
  }
}

/*
 * Runs the create-folder action the way a user would: a Session opens a fresh temporary project
 * and executes the action by its id, and the test fills in and confirms the dialog that appears.
 * createFolder finds the one showing dialog, types a name, reads whether Create is enabled, clicks
 * it and disposes the dialog, then returns the visible labels. The session prints to a buffer so a
 * test can check the name of the undo step it reports. The last test calls the action's update
 * directly with chosen data contexts instead of going through the session.
 */
package com.intellij.database.view.structure

import com.intellij.database.DatabaseBundle
import com.intellij.database.view.DatabaseViewService
import com.intellij.database.view.structure.forest.DvForestService
import com.intellij.idea.Session
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.SimpleDataContext
import com.intellij.openapi.components.service
import com.intellij.ui.components.JBTextField
import java.awt.Container
import java.awt.Window
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import javax.swing.JButton
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.SwingUtilities
import kotlin.io.path.createTempDirectory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DvForestCreateNewFolderTest {
  private val output = ByteArrayOutputStream()
  /**
   * Each test instance gets a new temporary directory and so starts with an empty forest.
   */
  private val session = Session(PrintStream(output, true)).apply { execute("open ${createTempDirectory()}") }
  private val project = session.project!!
  private val root = project.service<DvForestService>().forest.root

  private fun Container.all(): List<java.awt.Component> = components.flatMap { listOf(it) + ((it as? Container)?.all() ?: emptyList()) }

  /** Runs the action from the start, types [name] into its dialog and presses Create; the labels and whether Create was enabled. */
  private fun createFolder(name: String): Pair<List<String>, Boolean> {
    session.execute("action DatabaseView.CreateNewFolder")
    // Exactly one dialog may be showing; each call disposes its own so that the next call's single
    // does not fail.
    val dialog = Window.getWindows().filterIsInstance<JDialog>().single { it.isShowing }
    val parts = dialog.contentPane.all()
    // The Create button is found by its bundle text, not by its position.
    val create = parts.filterIsInstance<JButton>().single { it.text == DatabaseBundle.message("forest.dialog.createNewFolder.createButtonText") }
    var enabled = false
    // A shown window is driven on the event thread, as a person's typing and clicking would be.
    SwingUtilities.invokeAndWait {
      parts.filterIsInstance<JBTextField>().single().text = name
      // The enabled state is read after the name is set, so it reflects the check on that name.
      enabled = create.isEnabled
      create.doClick()
      dialog.dispose()
    }
    // Labels are read from components collected before dispose; hidden and empty labels are
    // dropped, which leaves only the parent path label when there is one.
    return parts.filterIsInstance<JLabel>().filter { it.isVisible && !it.text.isNullOrEmpty() }.map { it.text } to enabled
  }

  @Test
  fun `a new folder goes under the selected folder, and undo removes it again`() {
    // With nothing selected the folder goes under the root and no path label shows.
    assertEquals(emptyList<String>() to true, createFolder("Sales"))
    val sales = root.innerFolders.single()
    assertEquals("Sales", sales.path)
    // The tree now selects the new folder, so the next one goes inside it.
    assertEquals(listOf("Sales / ") to true, createFolder("EU"))
    assertEquals("Sales/EU", sales.innerFolders.single().path)

    // Undo removes only the last created folder, EU, and Sales stays.
    session.execute("action \$Undo")
    assertFalse(sales.hasInnerFolders)
    session.execute("action \$Redo")
    assertEquals(listOf("EU"), sales.innerFolders.map { it.name })
    // The session's log names the undo step after the command it undoes.
    assertTrue(output.toString().contains("performed \$Undo (text: Undo Create folder EU)"))
  }

  @Test
  fun `an empty name keeps Create disabled and a taken name creates nothing`() {
    // A name of a single space leaves Create disabled.
    assertFalse(createFolder(" ").second)
    assertTrue(createFolder("Sales").second)
    // With no selection the next Sales goes to the root, where that name is already taken.
    project.service<DatabaseViewService>().tree.clearSelection()
    // Create stays enabled for a taken name, yet clicking it adds nothing, as the next two
    // assertions show.
    assertTrue(createFolder("Sales").second)
    assertEquals(listOf("Sales"), root.innerFolders.map { it.name })
    // The first Sales has no inner folder either, so the second Sales was not put inside it.
    assertFalse(root.innerFolders.single().hasInnerFolders)
  }

  @Test
  fun `the action is hidden outside the database tree and disabled when a data source is selected too`() {
    val action = ActionManager.getInstance().getAction("DatabaseView.CreateNewFolder")!!
    // At the main menu, with no context component, the action is hidden.
    val outside = AnActionEvent(SimpleDataContext.of(CommonDataKeys.PROJECT to project), action.templatePresentation.clone(), "MainMenu")
    action.update(outside)
    assertFalse(outside.presentation.isVisible)

    val folder = project.service<DvForestActionService>().createNewFolder(root, "a", false)
    val dataSource = project.service<DvForestService>().addDataSource(object : com.intellij.database.dataSource.AbstractDataSource("db") {})
    // The context component is the database tree, and the selection mixes a folder with a data
    // source.
    val context = SimpleDataContext.of(CommonDataKeys.PROJECT to project,
                                       PlatformCoreDataKeys.CONTEXT_COMPONENT to project.service<DatabaseViewService>().tree,
                                       PlatformCoreDataKeys.SELECTED_ITEMS to arrayOf<Any>(folder, dataSource))
    val mixed = AnActionEvent(context, action.templatePresentation.clone(), "DatabaseViewPopup")
    action.update(mixed)
    assertTrue(mixed.presentation.isVisible)
    // Visible because the event comes from the tree, but disabled because a data source is
    // selected along with the folder.
    assertFalse(mixed.presentation.isEnabled)
  }
}

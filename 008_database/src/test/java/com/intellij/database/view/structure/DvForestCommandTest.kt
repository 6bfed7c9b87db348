/*
 * Runs forest commands directly and through the platform undo manager. The tests expect doIt to
 * perform a command and register it for undo, then call undo and redo and check the root's
 * folders, including that redo restores the same folder object. A delete that is refused is
 * expected to add no undo step of its own.
 */
package com.intellij.database.view.structure

import com.intellij.database.view.structure.forest.DvForestService
import com.intellij.idea.PluginRegistry
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UnexpectedUndoException
import com.intellij.openapi.components.service
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DvForestCommandTest {
  private val project = PluginRegistry.run { load(); openProject("p", ".") }
  private val service = project.service<DvForestActionService>()
  private val root = project.service<DvForestService>().forest.root
  private val undoManager = UndoManager.getInstance(project)

  @Test
  fun `a command runs once, its undo command takes it back and redo brings back the same folder`() {
    val create = DvCreateFolderCommand(project, root, "a")
    create.doIt()
    // A second doIt must not create a second folder, as the next assertion shows.
    create.doIt()
    val folder = create.createdFolder!!
    assertEquals(listOf(folder), root.innerFolders)
    // The command's undo command is marked as an undo; the command itself is not.
    assertTrue(create.undoCommand!!.isUndo)
    assertFalse(create.isUndo)

    undoManager.undo()
    assertTrue(root.innerFolders.isEmpty())
    undoManager.redo()
    // assertSame: redo restores the very folder object, not a new one with the same name.
    assertSame(folder, root.innerFolders.single())
  }

  @Test
  fun `a folder that is not empty is not deleted as an empty one, and undoing its creation fails`() {
    val create = DvCreateFolderCommand(project, root, "a").apply { doIt() }
    val inner = service.createNewFolder(create.createdFolder!!, "inner", false)
    // The folder has an inner folder, so this delete changes nothing and leaves the creation as
    // the last undoable action.
    DvDeleteSingleEmptyFolder(project, create.createdFolder!!).doIt()
    assertEquals("Create folder a", undoManager.getUndoActionName())
    // Undoing the creation of a folder that now has contents throws, and the folder stays in
    // place.
    assertThrows(UnexpectedUndoException::class.java) { undoManager.undo() }
    assertEquals(listOf(create.createdFolder), root.innerFolders)

    DvDeleteSingleEmptyFolder(project, inner).doIt()
    assertTrue(root.innerFolders.single().innerFolders.isEmpty())
    undoManager.undo()
    assertEquals(listOf(inner), root.innerFolders.single().innerFolders)
  }

  @Test
  fun `deleted folders are resurrected in their places by undo`() {
    val folders = listOf("a", "b", "c").map { service.createNewFolder(root, it, false) }
    val inner = service.createNewFolder(folders[0], "inner", false)
    // Two folders that are not side by side, one of them with a child, are deleted in one command.
    DvDeleteFolders(project, listOf(folders[0], folders[2])).doIt()
    assertEquals(listOf(folders[1]), root.innerFolders)
    undoManager.undo()
    // One undo puts both folders back at their old places, and a keeps its inner folder.
    assertEquals(folders, root.innerFolders)
    assertEquals(listOf(inner), folders[0].innerFolders)
  }
}

/*
 * Drives the forest action service on an opened project and checks that data sources' group names
 * follow their folders. A group name is the slash-joined path of folder names below the root, and
 * a data source directly under the root has a null group name. Each test builds folders through
 * the service, moves, renames, shifts or deletes them, then compares the folders' child lists and
 * the group names.
 */
package com.intellij.database.view.structure

import com.intellij.database.dataSource.AbstractDataSource
import com.intellij.database.view.DatabaseViewService
import com.intellij.database.view.structure.forest.DvForestService
import com.intellij.database.view.structure.forest.ShiftDirection
import com.intellij.idea.PluginRegistry
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.components.service
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class DvForestActionServiceTest {
  private val project = PluginRegistry.run { load(); openProject("p", ".") }
  private val forestService = project.service<DvForestService>()
  private val service = project.service<DvForestActionService>()
  private val root = forestService.forest.root

  /**
   * addDataSource splits the group on '/' and makes any missing folders, so "a/x" yields folder a
   * under the root with x inside it.
   */
  private fun dataSource(name: String, group: String?) = forestService.addDataSource(object : AbstractDataSource(name) {}.apply { groupName = group })

  @Test
  fun `moving and renaming folders keeps the group names of the data sources inside on their paths`() {
    val db = dataSource("db", "a/x")
    // single checks that exactly one folder was made at each of the two levels.
    val x = root.innerFolders.single().innerFolders.single()
    val b = service.createNewFolder(root, "b", false)
    service.moveForestNodes(b, listOf(x))
    assertEquals("b/x", db.dataSource.groupName)
    service.renameFolder(b, "c", false)
    assertEquals("c/x", db.dataSource.groupName)

    // Moving the data source to the root clears its group name and makes it the database view's
    // selection.
    service.moveForestNodes(root, listOf(db))
    assertNull(db.dataSource.groupName)
    assertArrayEquals(arrayOf<Any>(db), project.service<DatabaseViewService>().getData(PlatformCoreDataKeys.SELECTED_ITEMS.name) as Array<*>)

    // A folder can't go into a folder below itself.
    service.moveForestNodes(x, listOf(b))
    // The refused move leaves b under the root.
    assertSame(root, b.parent)
  }

  @Test
  fun `shifting moves a block of siblings up or down, or one level up or down`() {
    // Three folders under the root, in the order f0, f1, f2.
    val (f0, f1, f2) = listOf("f0", "f1", "f2").map { service.createNewFolder(root, it, false) }
    // The block moves up one place as a whole, so [f0, f1, f2] becomes [f1, f2, f0].
    service.shiftNodes(listOf(f1, f2), ShiftDirection.shiftSiblingsUp)
    assertEquals(listOf(f1, f2, f0), root.innerFolders)
    // Folders that aren't side by side stay put.
    service.shiftNodes(listOf(f1, f0), ShiftDirection.shiftSiblingsDown)
    assertEquals(listOf(f1, f2, f0), root.innerFolders)

    // Shifting one level down puts f2 inside its previous sibling f1.
    service.shiftNodes(listOf(f2), ShiftDirection.shiftLevelDown)
    assertEquals("f1/f2", f2.path)
    val (db, db2) = listOf("db", "db2").map { dataSource(it, "f1/f2") }
    // Shifting one level up puts f2 back under the root right after f1, and its data sources'
    // group names lose the f1 part.
    service.shiftNodes(listOf(f2), ShiftDirection.shiftLevelUp)
    assertEquals(listOf(f1, f2, f0), root.innerFolders)
    assertEquals("f2", db.dataSource.groupName)

    // db2 was planted after db, so shifting it up swaps the two.
    service.shiftNodes(listOf(db2), ShiftDirection.shiftSiblingsUp)
    assertEquals(listOf(db2, db), f2.innerBushRefList.map { it.bush })
    // Both bush refs leave f2 for the root in their current order, and their group names become
    // null.
    service.shiftNodes(listOf(db, db2), ShiftDirection.shiftLevelUp)
    assertEquals(listOf(db2, db), root.innerBushRefList.map { it.bush })
    assertNull(db2.dataSource.groupName)
  }

  @Test
  fun `deleted folders come back in their places`() {
    val folders = listOf("a", "b", "c", "d", "e").map { service.createNewFolder(root, it, false) }
    // The list gives d before b, so restoring places must not depend on the order given.
    service.deleteFolders(listOf(folders[3], folders[1]), false)
    assertEquals(listOf("a", "c", "e"), root.innerFolders.map { it.name })
    // Each folder returns to its old index, b at 1 and d at 3, giving a, b, c, d, e again.
    service.resurrectFolders(listOf(folders[3], folders[1]), false)
    assertEquals(folders, root.innerFolders)
  }
}

/*
 * Checks the host's project-view binding for one joined client, by driving the binding's model as
 * that client would. JUnit makes a new instance for each test, so each test gets a new temp
 * project holding A.txt, B.txt and README, and a new session. Expanding a node (by id, by path or
 * by file id) adds child nodes to model.nodes, which the tests read back by parentId. Navigation
 * sets model.selection, and a refresh after disk edits rewrites the children of folders already
 * sent.
 */
package com.jetbrains.rdserver

import com.intellij.ide.projectView.ProjectViewNode
import com.jetbrains.codeWithMe.model.RdProjectViewNavigation
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rdserver.projectView.BackendProjectViewPaneBinding
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A client's project view: the host sends the nodes the client expands, finds files in it, and follows the disk. */
class ProjectViewPaneBindingTest {
  private val project = RemoteClients.project("src/main/A.txt" to "a", "src/B.txt" to "b", "README" to "r")
  private val session = RemoteClients.join(project)
  private val binding = BackendProjectViewPaneBinding.getInstance(session)
  private val model = binding.model
  private val base = project.getBasePath()!!

  /**
   * Sorted, so the assertions don't depend on the order in which children are sent; null picks the
   * root.
   */
  private fun names(parentId: Int?) = model.nodes.values.filter { it.parentId == parentId }.map { it.name }.sorted()

  @Test
  fun `the tree is sent as the client expands it, by id, by path and by file`() = runBlocking {
    // Before any expansion the root's direct children are already sent, but src's children are
    // not.
    val root = model.nodes.values.single { it.parentId == null }
    assertEquals(listOf("README", "src"), names(root.id))

    val src = model.nodes.values.single { it.name == "src" }
    model.expandById.fire(src.id)
    assertEquals(listOf("B.txt", "main"), names(src.id))

    // Expanding by a deep path returns the file node's id and also opens the folders above it,
    // here main, which was never expanded by id.
    val a = model.expandByPath.startSuspending("$base/src/main/A.txt")
    assertEquals("A.txt", model.nodes[a]!!.name)
    // getNodes maps ids back to the host's ProjectViewNode, whose virtual file must be the file on
    // disk.
    assertEquals(File(base, "src/main/A.txt").path, (binding.getNodes(listOf(a)).single() as ProjectViewNode<*>).virtualFile!!.file.path)
    assertEquals(a, model.expandByFileId.startSuspending(RdFileId("$base/src/main/A.txt")))

    // -1 means no node, both for a missing file inside the project and for a path outside its
    // base.
    assertEquals(-1, model.expandByPath.startSuspending("$base/src/missing.txt"))
    assertEquals(-1, model.expandByPath.startSuspending("/elsewhere/A.txt"))
  }

  @Test
  fun `navigation selects the file's node`() = runBlocking {
    binding.navigateSuspending(RdProjectViewNavigation(RdFileId("$base/src/B.txt"), true))
    assertEquals(listOf("B.txt"), model.selection.value.map { model.nodes[it]!!.name })
  }

  @Test
  fun `a refresh sends the files added and removed on disk`() = runBlocking {
    // Expanding src first means its children were already sent, so the refresh must replace B.txt
    // with C.txt among them.
    val src = model.expandByPath.startSuspending("$base/src")
    model.expandById.fire(src)
    File(base, "src/B.txt").delete()
    File(base, "src/C.txt").writeText("c")
    model.refresh.fire(Unit)
    assertEquals(listOf("C.txt", "main"), names(src))
    // The removed node must be gone from the whole map, not just detached from src.
    assertTrue(model.nodes.values.none { it.name == "B.txt" })
  }
}

/*
 * Checks the file-structure model that a client sees. A test structure factory turns each line
 * that starts with "fun " into an element at its character offset. Choosing an editor makes the
 * host send that editor's file structure, and a refresh sends it again after the file changes.
 * Clearing the editor sends an empty structure. Because the host answers asynchronously, each
 * check polls the model's value until it matches or a time limit passes.
 */
package com.jetbrains.rdserver

import com.intellij.ide.structureView.PsiStructureViewFactory
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.openapi.extensions.ExtensionRegistry
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ide.model.RdFileStructure
import com.jetbrains.rd.ide.model.fileStructureModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocolModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** A file's structure: each line that starts with "fun " is an element. */
private class FunctionStructure : PsiStructureViewFactory {
  override fun getStructure(file: PsiFile): List<StructureViewTreeElement> {
    var offset = 0
    // Each line moves the offset by its length plus one for the newline. For "fun a\nval x\nfun b"
    // the lines start at 0, 6 and 12, so the elements are a at 0 and b at 12.
    return file.virtualFile.file.readLines().mapNotNull { line ->
      (if (line.startsWith("fun ")) StructureViewTreeElement(line.removePrefix("fun "), offset) else null).also { offset += line.length + 1 }
    }
  }
}

/** The file-structure popup: the structure of the client's selected editor's file, sent again on a refresh. */
class FileStructureHostTest {
  companion object {
    init {
      // Registered once, when the class is initialised, so the factory is in place before any
      // session asks for a structure.
      ExtensionRegistry.register(PsiStructureViewFactory.EP_NAME.name, FunctionStructure::class.java.name)
    }
  }

  private val project = RemoteClients.project("A.kt" to "fun a\nval x\nfun b")
  private val session = RemoteClients.join(project)
  private val model = session.protocolModel.fileStructureModel

  private fun awaitStructure(expected: RdFileStructure) {
    var tries = 0
    // Polls at most 250 times with 20 ms between tries, about five seconds, and then asserts, so a
    // mismatch fails with the last value seen.
    while (model.structure.value != expected && tries++ < 250) Thread.sleep(20)
    assertEquals(expected, model.structure.value)
  }

  @Test
  fun `the selected editor's structure, refreshed on request, and none without an editor`() {
    val editor = RemoteClients.openEditor(session, "A.kt", LifetimeDefinition()).second
    model.selectedEditor.set(editor)
    awaitStructure(RdFileStructure("A.kt", listOf(structure("a", 0), structure("b", 12))))

    // The file is rewritten on disk, and only the refresh signal makes the host send the new
    // structure.
    java.io.File(project.getBasePath(), "A.kt").writeText("fun c")
    model.refresh.fire(Unit)
    awaitStructure(RdFileStructure("A.kt", listOf(structure("c", 0))))

    model.selectedEditor.set(null)
    // With no editor selected, the file name is null and the list is empty.
    awaitStructure(RdFileStructure(null, emptyList()))
  }

  @Test
  fun `no structure is sent once the client's session has ended`() {
    val editor = RemoteClients.openEditor(session, "A.kt", LifetimeDefinition()).second
    awaitStructure(RdFileStructure(null, emptyList()))

    session.dispose()
    model.selectedEditor.set(editor)
    // Nothing should arrive, so this waits a fixed time instead of polling for a change.
    Thread.sleep(500)
    assertEquals(RdFileStructure(null, emptyList()), model.structure.value)
  }

  private fun structure(name: String, offset: Int) = com.jetbrains.rd.ide.model.RdStructureElement(name, offset, emptyList())
}

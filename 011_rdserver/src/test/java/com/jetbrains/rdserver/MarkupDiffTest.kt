/*
 * Checks the patches that a client's markup contributor sends for its document's highlighters.
 * Each update is compared with the state sent before, and the patch carries only the removed and
 * the added highlighters, each listed by start offset; an update that changes nothing sends no
 * patch. A recovery sends every current highlighter as added, and while the global suppressor is
 * active, updates are neither sent nor applied.
 */
package com.jetbrains.rdserver

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.editor.markup.RangeHighlighterImpl
import com.jetbrains.rd.ide.model.RdHighlighter
import com.jetbrains.rd.ide.model.RdMarkupItem
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.daemon.syntax.textAttributesKeys
import com.jetbrains.rdserver.requests.getEngine
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The highlighters of a client's document: each update sends only what changed, a recovery sends them all. */
class MarkupDiffTest {
  private val session = RemoteClients.join(RemoteClients.project("A.txt" to "some text to highlight"))
  private val editor = RemoteClients.openEditor(session, "A.txt", LifetimeDefinition()).first
  private val contributor = BackendMarkupHost.getInstance(session.appSession).getContributor(editor)!!
  /**
   * Collects every patch the engine sends, through a lifetime that never ends, so the tests can
   * read the latest one and count them.
   */
  private val sent = ArrayList<RdPatch>().also { patches -> (session.appSession.getEngine() as RdPatchEngine).sentPatches.advise(LifetimeDefinition()) { patches.add(it) } }

  private fun highlighter(start: Int, end: Int, vararg keys: String): RangeHighlighter =
    RangeHighlighterImpl(start, end).also { it.textAttributesKeys = keys.map(TextAttributesKey::createTextAttributesKey).toTypedArray() }

  /**
   * Expects the latest patch to hold exactly one item, a markup item; otherwise the test fails.
   */
  private fun lastItem() = sent.last().items.single() as RdMarkupItem

  /**
   * Renders each highlighter as "start-end:keys", for example "5-9:KEYWORD".
   */
  private fun RdMarkupItem.ranges(list: List<RdHighlighter>) = list.map { "${it.start}-${it.end}:${it.textAttributesKeys.joinToString()}" }

  @Test
  fun `an update sends the removed and the added highlighters only`() {
    contributor.update(listOf(highlighter(5, 9, "KEYWORD"), highlighter(0, 4, "STRING")))
    // The input lists 5-9 before 0-4, but the added highlighters come sorted by start offset.
    assertEquals(listOf("0-4:STRING", "5-9:KEYWORD"), lastItem().let { it.ranges(it.added) })

    contributor.update(listOf(highlighter(0, 4, "STRING"), highlighter(5, 9, "NUMBER"), highlighter(10, 14, "STRING")))
    // 0-4 STRING is unchanged and is not sent again; 5-9 changed its key, so KEYWORD is removed
    // and NUMBER is added, along with the new 10-14.
    assertEquals(listOf("5-9:KEYWORD"), lastItem().let { it.ranges(it.removed) })
    assertEquals(listOf("5-9:NUMBER", "10-14:STRING"), lastItem().let { it.ranges(it.added) })

    val patches = sent.size
    // The same three highlighters in a different order count as no change, so the patch count does
    // not move.
    contributor.update(listOf(highlighter(10, 14, "STRING"), highlighter(0, 4, "STRING"), highlighter(5, 9, "NUMBER")))
    assertEquals(patches, sent.size)

    contributor.update(listOf(highlighter(0, 3, "STRING")))
    // Moving the end from 4 to 3 makes 0-4 a different highlighter, so all three old ones are
    // removed and one new one is added.
    assertEquals(listOf("0-4:STRING", "5-9:NUMBER", "10-14:STRING"), lastItem().let { it.ranges(it.removed) })
    assertEquals(listOf("0-3:STRING"), lastItem().let { it.ranges(it.added) })
  }

  @Test
  fun `a recovery sends every highlighter again, and nothing is sent while markup is suppressed`() {
    contributor.update(listOf(highlighter(0, 4, "STRING")))
    contributor.recoverMarkupState()
    assertEquals(listOf("0-4:STRING"), lastItem().let { it.ranges(it.added) })
    // A recovery lists the current highlighter as added and removes nothing.
    assertTrue(lastItem().removed.isEmpty())

    val command = LifetimeDefinition()
    // The suppressor stays on for as long as the command lifetime lasts.
    BackendMarkupSuppressors.getInstance(session.appSession).globalSuppressor.suppress(command, "command")
    val patches = sent.size
    contributor.update(emptyList())
    assertEquals(patches, sent.size)
    command.terminate()
    contributor.update(emptyList())
    // The suppressed update was never applied, so once the lifetime ends, the next empty update
    // still has 0-4 to remove.
    assertEquals(listOf("0-4:STRING"), lastItem().let { it.ranges(it.removed) })
  }
}

/*
 * Calls loadPluginIds in a new session and expects the host's ids to include both the thin client
 * and database plugins; on failure the message lists every id.
 */
package com.jetbrains.thinclient.lang

import com.intellij.idea.Session
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LoadPluginIdsTest {
  @Test
  fun `the host's plugin ids come over the language-split call`() {
    Session(PrintStream(ByteArrayOutputStream()))
    // runBlocking is there because loadPluginIds is a suspend function.
    val ids = runBlocking { loadPluginIds() }
    assertTrue("com.jetbrains.thinclient" in ids && "com.intellij.database" in ids, ids.toString())
  }
}

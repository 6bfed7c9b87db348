/*
 * Checks that RemoteFileLoaderState survives a save and load through the component store. A holder
 * saved with the default state loads back with no target directory, and one saved with a path
 * loads back with that same path.
 */
package com.jetbrains.thinclient.copyPaste

import com.intellij.openapi.components.ComponentStore
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class RemoteFileLoaderStateTest {
  /**
   * The store reads the state through getState when saving and hands a new state to loadState when
   * loading, which replaces the loaded field.
   */
  @State(name = "RemoteFileLoaderStateTest", storages = [Storage("remoteFileLoaderTest.xml")])
  class Holder : PersistentStateComponent<RemoteFileLoaderState> {
    var loaded = RemoteFileLoaderState()

    override fun getState(): RemoteFileLoaderState = loaded

    override fun loadState(state: RemoteFileLoaderState) {
      loaded = state
    }
  }

  @Test
  fun `the last target folder is stored, and an unset one stays unset`() {
    ComponentStore.save(Holder())
    // Each load goes into a new Holder, so the value checked is the one the store gave back and
    // not the saving instance's own field.
    assertNull(Holder().also(ComponentStore::load).loaded.lastSelectedTargetDirectory)

    ComponentStore.save(Holder().apply { loaded.lastSelectedTargetDirectory = "/work/target dir" })
    assertEquals("/work/target dir", Holder().also(ComponentStore::load).loaded.lastSelectedTargetDirectory)
  }
}

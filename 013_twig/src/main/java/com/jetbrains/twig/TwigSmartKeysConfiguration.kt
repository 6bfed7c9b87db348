/*
 * Holds two on/off Twig editing options as an application service that is its own persisted state.
 * The platform saves what getState returns and hands saved values back through loadState, which
 * copies them field by field.
 */
package com.jetbrains.twig

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service

/**
 * Application-wide smart-key options of the Twig editor, stored with the editor settings.
 */
@Service(Service.Level.APP)
@State(name = "TwigSmartKeysConfiguration", storages = [Storage("editor.xml")])
class TwigSmartKeysConfiguration : PersistentStateComponent<TwigSmartKeysConfiguration> {
  /**
   * Both options are on until a saved state is loaded.
   */
  var isSyncDelimiterEditing: Boolean = true
  var isClosingDelimiterAutoInsertion: Boolean = true

  override fun getState(): TwigSmartKeysConfiguration = this

  override fun loadState(state: TwigSmartKeysConfiguration) {
    isSyncDelimiterEditing = state.isSyncDelimiterEditing
    isClosingDelimiterAutoInsertion = state.isClosingDelimiterAutoInsertion
  }

  companion object {
    @JvmStatic
    fun getInstance(): TwigSmartKeysConfiguration = service()
  }
}

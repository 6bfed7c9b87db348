package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.openapi.application.EDT
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.dsl.builder.Cell
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fills the empty key-path field with the key file found in ~/.ssh, if there is one. */
internal suspend fun keyPathSync(state: AuthDialogState, cell: Cell<TextFieldWithBrowseButton>) {
  val detected = state.connectionParams.autodetectedKeyPath ?: return
  withContext(Dispatchers.EDT) {
    if (cell.component.text.isEmpty()) cell.component.text = detected
  }
}

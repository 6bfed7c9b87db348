/*
 * Suspends until the shared status flow emits Connected or Disconnected(null), then returns; any
 * other status is skipped.
 */
package com.intellij.platform.split.connection.buffered

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

internal class FlowWatcher(
  private val state: ConnectionState,
) {
  suspend operator fun invoke(): Unit {
    state.statusFlow.filter {
      it == ConnectionStatus.Connected || it == ConnectionStatus.Disconnected(null)
    }.first();
  }
}

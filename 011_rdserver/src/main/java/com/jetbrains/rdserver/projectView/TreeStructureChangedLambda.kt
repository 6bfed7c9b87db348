/*
 * Restarts the binding's syncing from the stored root when invoked.
 */
package com.jetbrains.rdserver.projectView

internal class TreeStructureChangedLambda(private val binding: BackendProjectViewPaneBinding,
                                          private val root: Any?) {
  suspend operator fun invoke() {
    // A null root throws NullPointerException here, before syncing starts.
    binding.startSyncingSuspending(root!!)
  }
}

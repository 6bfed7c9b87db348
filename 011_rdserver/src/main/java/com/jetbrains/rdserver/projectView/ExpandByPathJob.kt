/*
 * Holds a path string and, on execute, passes it to the binding's suspending expand, returning its
 * Int.
 */
package com.jetbrains.rdserver.projectView

internal class ExpandByPathJob(
  private val binding: BackendProjectViewPaneBinding,
  private val path: String
) {
  suspend fun execute(): Int {
    return binding.expandByPathSuspending(path)
  }
}

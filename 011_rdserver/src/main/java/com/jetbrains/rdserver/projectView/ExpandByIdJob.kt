/*
 * Holds a numeric id and forwards it to the binding's suspending expand on execute.
 */
package com.jetbrains.rdserver.projectView

internal class ExpandByIdJob(
  private val binding: BackendProjectViewPaneBinding,
  private val id: Int
) {
  suspend fun execute() {
    binding.expandByIdSuspending(id)
  }
}

package com.jetbrains.rdserver.projectView

private class ExpandByPathJob(
  private val binding: BackendProjectViewPaneBinding,
  private val path: String
) {
  suspend fun execute(): Int {
    return binding.expandByPathSuspending(path)
  }
}

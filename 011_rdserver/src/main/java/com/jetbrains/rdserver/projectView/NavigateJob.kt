/*
 * Keeps one navigation request and passes it to the binding's suspending navigate on execute; each
 * call forwards that same request.
 */
package com.jetbrains.rdserver.projectView

import com.jetbrains.codeWithMe.model.RdProjectViewNavigation

internal class NavigateJob(
  private val binding: BackendProjectViewPaneBinding,
  private val navigationRequest: RdProjectViewNavigation
) {
  suspend fun execute() {
    binding.navigateSuspending(navigationRequest)
  }
}

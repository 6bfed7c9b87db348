// Stand-in for the IDE platform's background progress (host code, not served): the task runs in the
// caller's coroutine, and its title is logged where the IDE would show it in the status bar.
package com.intellij.platform.ide.progress

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

private val LOG = Logger.getInstance("#com.intellij.platform.ide.progress")

suspend fun <T> withBackgroundProgress(project: Project, title: String, cancellable: Boolean = true, action: suspend CoroutineScope.() -> T): T {
  LOG.info("${project.getName()}: $title")
  return coroutineScope(action)
}

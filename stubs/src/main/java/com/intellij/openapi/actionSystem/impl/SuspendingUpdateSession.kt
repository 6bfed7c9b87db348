// Stand-in for the IDE platform's coroutine action-update session (host code, not served): the
// presentations and group children it computed, which it can list.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation

interface SuspendingUpdateSession {
  suspend fun presentationEx(action: AnAction): Presentation
}

interface SuspendingUpdateSessionInternal : SuspendingUpdateSession {
  /** Calls [visitor] with each cached result: "presentation" to a Presentation, "children" to a List of actions. */
  fun visitCaches(visitor: (AnAction, String, Any) -> Unit)
}


// Stand-in for the IDE platform's coroutine action-update session (host code, not served): it
// updates actions and group children once each and keeps the results, which it can list.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation

interface SuspendingUpdateSession {
  suspend fun presentationEx(action: AnAction): Presentation
}

interface SuspendingUpdateSessionInternal : SuspendingUpdateSession {
  /** Calls [visitor] with each cached result: "presentation" to a Presentation, "children" to a List of actions. */
  fun visitCaches(visitor: (AnAction, String, Any) -> Unit)
}

class SuspendingUpdateSessionImpl(private val dataContext: DataContext, private val place: String) : SuspendingUpdateSessionInternal {
  private val presentations = LinkedHashMap<AnAction, Presentation>()
  private val children = LinkedHashMap<AnAction, List<AnAction>>()

  override suspend fun presentationEx(action: AnAction): Presentation = synchronized(presentations) {
    presentations.getOrPut(action) {
      action.templatePresentation.clone().also { action.update(AnActionEvent(dataContext, it, place)) }
    }
  }

  suspend fun children(group: ActionGroup): List<AnAction> = synchronized(children) {
    children.getOrPut(group) { group.getChildren(AnActionEvent(dataContext, group.templatePresentation.clone(), place)).toList() }
  }

  override fun visitCaches(visitor: (AnAction, String, Any) -> Unit) {
    synchronized(presentations) { presentations.toList() }.forEach { visitor(it.first, "presentation", it.second) }
    synchronized(children) { children.toList() }.forEach { visitor(it.first, "children", it.second) }
  }
}

// Stand-in for the IDE platform's ActionManager (host code, not served): the actions that plugin
// descriptors register, by id.
package com.intellij.openapi.actionSystem

open class ActionManager {
  private val actions = LinkedHashMap<String, AnAction>()

  fun registerAction(id: String, action: AnAction) {
    actions[id] = action
  }

  fun getAction(id: String): AnAction? = actions[id]

  /** The id [action] is registered under, or null. */
  fun getId(action: AnAction): String? = actions.entries.firstOrNull { it.value === action }?.key

  companion object {
    private val INSTANCE: ActionManager = com.intellij.openapi.actionSystem.ex.ActionManagerEx()

    @JvmStatic
    fun getInstance(): ActionManager = INSTANCE
  }
}

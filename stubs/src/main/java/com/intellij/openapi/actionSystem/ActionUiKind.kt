// Stand-in for the IDE platform's kinds of UI an action is shown in (host code, not served).
package com.intellij.openapi.actionSystem

class ActionUiKind private constructor(private val name: String) {
  override fun toString(): String = name

  companion object {
    @JvmField
    val TOOLBAR: ActionUiKind = ActionUiKind("TOOLBAR")
  }
}

// Stand-in for the IDE platform's action classes (host code, not served): AnAction, ActionGroup,
// Separator and the thread an update runs on.
package com.intellij.openapi.actionSystem

enum class ActionUpdateThread { BGT, EDT }

abstract class AnAction {
  /** The text and icon the descriptor gives; each event gets a copy to update. */
  val templatePresentation: Presentation = Presentation()

  open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  open fun update(e: AnActionEvent) {}

  abstract fun actionPerformed(e: AnActionEvent)
}

abstract class ActionGroup : AnAction() {
  abstract fun getChildren(e: AnActionEvent?): Array<AnAction>

  override fun actionPerformed(e: AnActionEvent) {}
}

class Separator private constructor() : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {}

  companion object {
    private val INSTANCE = Separator()

    @JvmStatic
    fun getInstance(): Separator = INSTANCE
  }
}

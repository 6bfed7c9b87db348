// Stand-in for the IDE platform's command processor (host code, not served). The stand-in platform
// runs commands through WriteCommandAction and keeps neither their names here nor undo-transparent
// actions.
package com.intellij.openapi.command

class CommandProcessor private constructor() {
  val currentCommandName: String? get() = null

  val isUndoTransparentActionInProgress: Boolean get() = false

  companion object {
    private val INSTANCE = CommandProcessor()

    @JvmStatic
    fun getInstance(): CommandProcessor = INSTANCE
  }
}

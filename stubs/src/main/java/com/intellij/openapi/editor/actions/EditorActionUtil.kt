// Stand-in for the IDE platform's editor action helpers (host code, not served): the command groups
// of typing and of deleting.
package com.intellij.openapi.editor.actions

object EditorActionUtil {
  @JvmField
  val EDIT_COMMAND_GROUP: Any = "EditGroup"

  @JvmField
  val DELETE_COMMAND_GROUP: Any = "DeleteGroup"
}

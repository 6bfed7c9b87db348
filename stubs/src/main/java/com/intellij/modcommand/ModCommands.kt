// Stand-in for the IDE platform's mod-commands (host code, not served): the changes an intention
// asks for, as data, and the context it runs in.
package com.intellij.modcommand

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

class ActionContext(val project: Project, val file: VirtualFile?, val offset: Int)

sealed interface ModCommand {
  companion object {
    /** A command that shows [message] as an error and changes nothing. */
    @JvmStatic
    fun error(message: String): ModCommand = ModDisplayMessage(message, ModDisplayMessage.MessageKind.ERROR)

  }
}

object ModNothing : ModCommand
data class ModDisplayMessage(val messageText: String, val kind: MessageKind) : ModCommand {
  enum class MessageKind { INFORMATION, ERROR }
}
data class ModCompositeCommand(private val commands: List<ModCommand>) : ModCommand {
  fun commands(): List<ModCommand> = commands
}
data class ModUpdateFileText(val file: VirtualFile, val oldText: String, val newText: String) : ModCommand
data class ModCreateFile(val file: VirtualFile, val text: String) : ModCommand
data class ModDeleteFile(val file: VirtualFile) : ModCommand
data class ModMoveFile(val file: VirtualFile, val targetFile: VirtualFile) : ModCommand
data class ModOpenUrl(val url: String) : ModCommand
data class ModCopyToClipboard(val content: String) : ModCommand
data class ModNavigate(val file: VirtualFile, val offset: Int) : ModCommand
data class ModHighlight(val file: VirtualFile, val ranges: List<IntRange>) : ModCommand
data class ModUpdateReferences(val file: VirtualFile, val oldText: String) : ModCommand
data class ModStartTemplate(val file: VirtualFile) : ModCommand
data class ModStartRename(val file: VirtualFile, val offset: Int) : ModCommand
data class ModChooseAction(val title: String, val actions: List<ModCommand>) : ModCommand
data class ModEditOptions(val title: String) : ModCommand
data class ModUpdateSystemOptions(val options: Map<String, Any?>) : ModCommand
data class ModShowConflicts(val conflicts: Map<String, List<String>>, val nextStep: ModCommand) : ModCommand

interface ModCommandExecutor {
  /** How a batch run went: done, nothing to do, or stopped with a message. */
  sealed interface BatchExecutionResult {
    val message: String?
  }

  enum class Result(override val message: String?) : BatchExecutionResult { SUCCESS(null), NOTHING(null), INTERACTIVE(null) }

  data class Stopped(override val message: String) : BatchExecutionResult

  fun executeInteractively(context: ActionContext, command: ModCommand, editor: com.intellij.openapi.editor.Editor?)

  fun executeInBatch(context: ActionContext, command: ModCommand): BatchExecutionResult
}

// Stand-in for the IDE platform's mod-command executor (host code, not served): it carries out the
// file changes, URLs, clipboard texts and messages a command holds; commands that need the
// platform's editors, templates, refactorings or dialogs stop with a message in the stand-in.
package com.intellij.lang.impl.modcommand

import com.intellij.ide.BrowserUtil
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

open class ModCommandExecutorImpl : ModCommandExecutor {
  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    // A stopped command is only logged as a warning here, unlike the IDE, which shows its message
    // to the user.
    executeInBatch(context, command).message?.let { LOG.warn(it) }
  }

  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
    // Files are written straight to disk here, without the documents, write command or undo that
    // the IDE uses.
    when (command) {
      is ModNothing -> return ModCommandExecutor.Result.NOTHING
      is ModCompositeCommand -> {
        for (part in command.commands()) {
          val result = executeInBatch(context, part)
          if (result is ModCommandExecutor.Stopped) return result
        }
      }
      is ModDisplayMessage -> if (command.kind == ModDisplayMessage.MessageKind.ERROR) return ModCommandExecutor.Stopped(command.messageText) else LOG.info(command.messageText)
      is ModUpdateFileText -> command.file.file.writeText(command.newText)
      is ModCreateFile -> command.file.file.apply { parentFile?.mkdirs() }.writeText(command.text)
      is ModDeleteFile -> command.file.file.deleteRecursively()
      is ModMoveFile -> command.file.file.renameTo(command.targetFile.file)
      is ModOpenUrl -> BrowserUtil.browse(command.url)
      is ModCopyToClipboard -> if (!GraphicsEnvironment.isHeadless()) Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(command.content), null)
      else -> return ModCommandExecutor.Stopped("${command.javaClass.simpleName} cannot be executed by the stand-in platform")
    }
    return ModCommandExecutor.Result.SUCCESS
  }

  private companion object {
    val LOG = Logger.getInstance(ModCommandExecutorImpl::class.java)
  }
}

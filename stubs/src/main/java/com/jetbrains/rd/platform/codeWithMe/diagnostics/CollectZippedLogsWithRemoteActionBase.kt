// Stand-in for the rd platform's "collect zipped logs" action base (host code, not served): the
// action collects the logs through the subclass and shows where the zip went. The stand-in platform
// has no remote host of its own, so only the subclass's logs are collected.
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import java.io.File
import kotlinx.coroutines.runBlocking

abstract class CollectZippedLogsWithRemoteActionBase : AnAction() {
  /** The zip of the logs, with the client's own logs if [collectClientLogs]; null if there is nothing to zip. */
  abstract suspend fun collectLogs(project: Project?, collectClientLogs: Boolean): File?

  open fun canCollectRemoteLogs(project: Project?): Boolean = false

  override fun actionPerformed(e: AnActionEvent) {
    val file = runBlocking { collectLogs(e.project, true) } ?: return
    BrowserUtil.browse(file.toURI().toString())
  }
}

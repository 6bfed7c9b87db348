// Stand-in for the IDE platform's application starter (host code, not served): the IDE's start,
// which a starter registered as <appStarter/> may take over. Its start opens a project if the
// command line asks for one, telling the application's lifecycle listeners.
package com.intellij.idea

import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

open class IdeStarter {
  open val isHeadless: Boolean get() = false

  /** Runs before the application starts. */
  open fun premain(args: List<String>) {}

  open suspend fun start(args: List<String>) = coroutineScope {
    val application = ApplicationManager.getApplication()
    openProjectIfNeeded(args, application, this, application.messageBus.syncPublisher(AppLifecycleListener.TOPIC))
  }

  open suspend fun openProjectIfNeeded(args: List<String>, app: Application, coroutineScope: CoroutineScope, publisher: AppLifecycleListener) {
    publisher.appFrameCreated(args)
  }

  /** Whether a command line that another start of the program hands on is processed here. */
  open fun canProcessExternalCommandLine(): Boolean = false

  open suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    CliResult(1, "This start does not process command lines")
}

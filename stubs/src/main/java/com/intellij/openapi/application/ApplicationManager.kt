// Stand-in for the IDE platform's Application and ApplicationManager (host code, not served): the one
// application-level service container, with its message bus and user data; and the paths of the
// configuration and log directories.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.ComponentManagerImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.util.messages.MessageBus
import java.awt.GraphicsEnvironment
import java.nio.file.Path
import javax.swing.SwingUtilities

interface Application : ComponentManager, UserDataHolder {
  val messageBus: MessageBus
  val isHeadlessEnvironment: Boolean

  fun isDisposed(): Boolean

  /** Runs [runnable] later on the event dispatch thread. */
  fun invokeLater(runnable: Runnable) = SwingUtilities.invokeLater(runnable)

  fun invokeLater(runnable: Runnable, state: ModalityState) = invokeLater(runnable)

  /** Runs [action] on the event dispatch thread and waits for it. */
  fun invokeAndWait(action: Runnable)
}

class ApplicationImpl : ComponentManagerImpl(Service.Level.APP), Application, UserDataHolder by UserDataHolderBase() {
  override val messageBus: MessageBus = MessageBus()

  override val isHeadlessEnvironment: Boolean get() = GraphicsEnvironment.isHeadless()

  /** The stand-in application lives as long as the program. */
  override fun isDisposed(): Boolean = false

  override fun invokeAndWait(action: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) action.run() else SwingUtilities.invokeAndWait(action)
  }

  /** Internal mode, for the developers' own tools: the system property idea.is.internal. */
  val isInternal: Boolean get() = System.getProperty("idea.is.internal").toBoolean()

  /** Saves the settings and ends the program with [exitCode]; the stand-in does not restart. */
  fun exit(force: Boolean, exitConfirmed: Boolean, restart: Boolean, exitCode: Int = 0) {
    saveSettings()
    kotlin.system.exitProcess(exitCode)
  }
}

object ApplicationManager {
  private val application = ApplicationImpl()

  @JvmStatic
  fun getApplication(): ApplicationImpl = application
}

object PathManager {
  /** The configuration directory: the system property idea.config.path, else ~/.remote-dev-tool/config. */
  @JvmStatic
  fun getConfigPath(): String =
    System.getProperty("idea.config.path") ?: "${System.getProperty("user.home")}/.remote-dev-tool/config"

  /** The configuration directory that settings are imported from at the first start: idea.original.config.path, else the configuration directory. */
  @JvmStatic
  fun getOriginalConfigDir(): Path = System.getProperty("idea.original.config.path")?.let { Path.of(it) } ?: Path.of(getConfigPath())

  /** The log directory: the system property idea.log.path, else "log" beside the configuration directory. */
  @JvmStatic
  fun getLogPath(): String = System.getProperty("idea.log.path") ?: "${java.io.File(getConfigPath()).absoluteFile.parent}/log"

  @JvmStatic
  fun getLogDir(): Path = Path.of(getLogPath())

  /** The program's home directory: the system property idea.home.path, else the working directory. */
  @JvmStatic
  fun getHomePath(): String = System.getProperty("idea.home.path") ?: Path.of("").toAbsolutePath().toString()
}

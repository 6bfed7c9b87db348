// Stand-in for the IDE platform's Application and ApplicationManager (host code, not served): the
// one application-level service container.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.ComponentManagerImpl
import com.intellij.openapi.components.Service
import com.intellij.util.messages.MessageBus
import javax.swing.SwingUtilities

interface Application : ComponentManager {
  val messageBus: MessageBus

  /** Runs [runnable] later on the event dispatch thread. */
  fun invokeLater(runnable: Runnable) = SwingUtilities.invokeLater(runnable)

  fun invokeLater(runnable: Runnable, state: ModalityState) = invokeLater(runnable)
}

class ApplicationImpl : ComponentManagerImpl(Service.Level.APP), Application {
  override val messageBus: MessageBus = MessageBus()

  /** Internal mode, for the developers' own tools: the system property idea.is.internal. */
  val isInternal: Boolean get() = System.getProperty("idea.is.internal").toBoolean()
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

  /** The log directory: the system property idea.log.path, else "log" beside the configuration directory. */
  @JvmStatic
  fun getLogPath(): String = System.getProperty("idea.log.path") ?: "${java.io.File(getConfigPath()).parent}/log"
}

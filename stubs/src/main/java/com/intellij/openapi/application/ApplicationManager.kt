// Stand-in for the IDE platform's Application and ApplicationManager (host code, not served): the
// one application-level service container and its message bus.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.ComponentManagerImpl
import com.intellij.openapi.components.Service
import com.intellij.util.messages.MessageBus

interface Application : ComponentManager {
  fun isDisposed(): Boolean

  fun getMessageBus(): MessageBus
}

class ApplicationImpl : ComponentManagerImpl(Service.Level.APP), Application {
  private val messageBus = MessageBus()

  /** The stand-in application lives as long as the program. */
  override fun isDisposed(): Boolean = false

  override fun getMessageBus(): MessageBus = messageBus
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
}

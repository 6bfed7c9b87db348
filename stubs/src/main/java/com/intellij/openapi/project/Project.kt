// Stand-in for the IDE platform's Project (host code, not served): an opened directory with its
// own service container.
package com.intellij.openapi.project

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.ComponentManagerImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.util.messages.MessageBus

interface Project : ComponentManager, UserDataHolder {
  fun getName(): String

  fun getBasePath(): String?

  val isDisposed: Boolean

  /** The project's own message bus (project-level topics). */
  val messageBus: MessageBus
}

class ProjectImpl(private val name: String, private val basePath: String) : ComponentManagerImpl(Service.Level.PROJECT), Project,
  UserDataHolder by UserDataHolderBase() {
  override fun getName(): String = name

  override fun getBasePath(): String = basePath

  @Volatile
  override var isDisposed: Boolean = false
    private set

  /** Closes the project: its lifetime ends. */
  fun dispose() {
    isDisposed = true
    onDispose.forEach { it() }
  }

  internal val onDispose = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()

  override val messageBus: MessageBus = MessageBus()
}

/** The project's directory, as a property (the platform's Project is a Java interface). */
val Project.basePath: String? get() = getBasePath()

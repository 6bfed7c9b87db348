// Stand-in for the IDE platform's Project (host code, not served): an opened directory with its
// own service container.
package com.intellij.openapi.project

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.ComponentManagerImpl
import com.intellij.openapi.components.Service

interface Project : ComponentManager {
  fun getName(): String

  fun getBasePath(): String?
}

class ProjectImpl(private val name: String, private val basePath: String) : ComponentManagerImpl(Service.Level.PROJECT), Project {
  override fun getName(): String = name

  override fun getBasePath(): String = basePath
}

// Stand-in for the IDE platform's tool-window types and manager (host code, not served). Tool
// windows come from <toolWindow id="..." factoryClass="..."/> in the plugin descriptors; the manager
// is a project service that creates each registered tool window on first request.
package com.intellij.openapi.wm

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

enum class ToolWindowAnchor { TOP, LEFT, BOTTOM, RIGHT }

enum class ToolWindowType { DOCKED, FLOATING, SLIDING, WINDOWED }

enum class ToolWindowContentUiType { TABBED, COMBO }

interface ToolWindowFactory {
  fun shouldBeAvailable(project: Project): Boolean = true

  fun init(toolWindow: ToolWindow) {}

  suspend fun manage(toolWindow: ToolWindow, toolWindowManager: ToolWindowManager) {}

  fun createToolWindowContent(project: Project, toolWindow: ToolWindow)
}

/** A <toolWindow> registration. */
class ToolWindowEP(val id: String, val factoryClass: String, val anchor: String?) {
  fun getToolWindowFactory(): ToolWindowFactory = Class.forName(factoryClass).getDeclaredConstructor().newInstance() as ToolWindowFactory

  companion object {
    private val registered = ArrayList<ToolWindowEP>()

    @JvmStatic
    @Synchronized
    fun register(ep: ToolWindowEP) {
      registered.add(ep)
    }

    @JvmStatic
    @Synchronized
    fun extensions(): List<ToolWindowEP> = registered.toList()
  }
}

abstract class ToolWindowManager {
  abstract fun getToolWindow(id: String?): ToolWindow?

  /** The ids of the tool windows registered (ToolWindowEP). */
  open val toolWindowIds: Array<String> get() = ToolWindowEP.extensions().map { it.id }.toTypedArray()

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ToolWindowManager = project.service()
  }
}

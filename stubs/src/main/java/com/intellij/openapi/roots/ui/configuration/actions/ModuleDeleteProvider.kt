// Stand-in for the IDE platform's module delete provider (host code, not served): it removes the
// selected unloaded modules from the project's list; module files stay on disk.
package com.intellij.openapi.roots.ui.configuration.actions

import com.intellij.ide.DeleteProvider
import com.intellij.ide.projectView.impl.ProjectRootsUtil
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.module.ModuleManager

class ModuleDeleteProvider private constructor() : DeleteProvider {
  override fun canDeleteElement(dataContext: DataContext): Boolean =
    dataContext.getData(CommonDataKeys.PROJECT) != null && !dataContext.getData(PlatformDataKeys.VIRTUAL_FILE_ARRAY).isNullOrEmpty()

  override fun deleteElement(dataContext: DataContext) {
    val project = dataContext.getData(CommonDataKeys.PROJECT) ?: return
    val manager = ModuleManager.getInstance(project)
    for (file in dataContext.getData(PlatformDataKeys.VIRTUAL_FILE_ARRAY).orEmpty()) {
      val name = ProjectRootsUtil.findUnloadedModuleByContentRoot(file, project) ?: continue
      manager.unloadedModuleDescriptions.removeIf { it.name == name }
    }
  }

  companion object {
    private val INSTANCE = ModuleDeleteProvider()

    @JvmStatic
    fun getInstance(): ModuleDeleteProvider = INSTANCE
  }
}

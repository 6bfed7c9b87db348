// Stand-in for the IDE platform's project-view module helpers (host code, not served): module groups,
// the module context of a selected element and the unloaded module of a content root.
package com.intellij.ide.projectView.impl

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory

class ModuleGroup {
  companion object {
    @JvmField
    val ARRAY_DATA_KEY: DataKey<Array<ModuleGroup>> = DataKey.create("moduleGroup.array.key")
  }
}

object ProjectRootsUtil {
  /** The name of the unloaded module whose content root is [file], if any. */
  @JvmStatic
  fun findUnloadedModuleByContentRoot(file: VirtualFile, project: Project): String? =
    ModuleManager.getInstance(project).unloadedModuleDescriptions.firstOrNull { file in it.contentRoots }?.name
}

/** The module that [element] stands for: a module, or a directory that is a module's content root. */
fun moduleContext(project: Project, element: Any?): Module? = when (element) {
  is Module -> element
  is PsiDirectory -> ModuleManager.getInstance(project).modules.firstOrNull { it.contentRoot == element.virtualFile }
  else -> null
}

fun moduleContexts(project: Project, vararg elements: Any): List<Module> = elements.mapNotNull { moduleContext(project, it) }.distinct()

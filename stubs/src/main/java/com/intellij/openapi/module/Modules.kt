// Stand-in for the IDE platform's module system (host code, not served). A project opened in the
// stand-in platform has one module, named after the project, whose content root is the project's
// directory; unloaded modules are kept by name with their content roots.
package com.intellij.openapi.module

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFileSystemItem
import java.io.File

class Module(val name: String, val contentRoot: VirtualFile, val project: Project) {
  override fun toString(): String = "Module: '$name'"
}

class UnloadedModuleDescription(val name: String, val contentRoots: List<VirtualFile>)

@Service(Service.Level.PROJECT)
class ModuleManager(private val project: Project) {
  val modules: Array<Module> by lazy {
    val root = project.getBasePath()?.let { VirtualFile(File(it)) }
    if (root == null) emptyArray() else arrayOf(Module(project.getName(), root, project))
  }

  val unloadedModuleDescriptions: MutableList<UnloadedModuleDescription> = ArrayList()

  fun getUnloadedModuleDescription(name: String): UnloadedModuleDescription? = unloadedModuleDescriptions.firstOrNull { it.name == name }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ModuleManager = project.service()
  }
}

object ModuleUtilCore {
  /** The module whose content root holds [element]'s file, the innermost first. */
  @JvmStatic
  fun findModuleForPsiElement(element: PsiElement): Module? {
    val file = (element as? PsiFileSystemItem)?.virtualFile ?: element.containingFile?.virtualFile ?: return null
    return ModuleManager.getInstance(element.project).modules
      .filter { file.file.absoluteFile.startsWith(it.contentRoot.file.absoluteFile) }
      .maxByOrNull { it.contentRoot.path.length }
  }
}

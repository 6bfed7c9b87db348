/*
 * Publishes the project view selection of a client session into a DataSink, so backend actions can
 * find the selected nodes, files, PSI elements, modules and copy, cut, paste and delete providers.
 * Selected nodes are read once from the snapshot, and each data key is derived from them, most of
 * them lazily. psiItems turns nodes into file system items and is shared with
 * ProjectViewCopyPasteDelegator. The copy, cut, paste and delete providers are published only when
 * the session has file write access; otherwise those keys are set to null.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.ProjectRootsUtil
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.module.UnloadedModuleDescription
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.configuration.actions.ModuleDeleteProvider
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView
import javax.swing.JPanel

class BackendProjectViewDataProvider : BackendActionDataProvider {
  override fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot) {
    // Without a session or a selection nothing is written to the sink.
    val projectSession = snapshot[BackendDataKeys.PROJECT_SESSION] ?: return
    val viewSelection = snapshot[BackendDataKeys.PROJECT_VIEW_SELECTION] ?: return
    // An empty selection becomes null, so every key derived below yields null rather than an empty
    // array.
    val selectedNodes =
      viewSelection.getNodes(projectSession).filterIsInstance<ProjectViewNode<*>>()
        .takeIf { it.isNotEmpty() }

    // A new JPanel is created for each snapshot and handed to the delegator as its component.
    val fakePanel: JPanel = JPanel()
    val copyPasteDelegator =
      ProjectViewCopyPasteDelegator(
        selectedNodes,
        this@BackendProjectViewDataProvider,
        projectSession.project,
        fakePanel,
      )

    // The IDE view resolves the selection into file system items only when it is asked for them.
    sink[LangDataKeys.IDE_VIEW] = BackendIdeView { psiItems(selectedNodes) }
    sink[PlatformDataKeys.COPY_PROVIDER] =
      withCheckingPermissions(projectSession) { copyPasteDelegator.getCopyProvider() }
    sink[PlatformDataKeys.CUT_PROVIDER] =
      withCheckingPermissions(projectSession) { copyPasteDelegator.getCutProvider() }
    sink[PlatformDataKeys.PASTE_PROVIDER] =
      withCheckingPermissions(projectSession) { copyPasteDelegator.getPasteProvider() }
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] =
      withCheckingPermissions(projectSession) {
        // An empty selection gives no contexts and no unloaded modules, so it falls through to
        // BackendProjectViewDeleteElementProvider.
        val selectedElements = psiItems(selectedNodes).orEmpty()
        val contexts = moduleContexts(projectSession.project, *selectedElements.toTypedArray())
        // handle deletion of unloaded modules
        val unloadedModulesInSource = getUnloadedModules(projectSession.project, selectedElements)
        // If even one selected item maps to a module context, or is a directory serving as content
        // root of an unloaded module, the module delete provider handles the whole selection.
        if (contexts.isNotEmpty() || unloadedModulesInSource.isNotEmpty()) {
          ModuleDeleteProvider.getInstance()
        } else {
          BackendProjectViewDeleteElementProvider
        }
      }
    // This is null both with no selection and with more than one selected node.
    val singleNode = selectedNodes?.singleOrNull()

    sink[PlatformCoreDataKeys.SELECTED_ITEM] = singleNode
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes?.toTypedArray()

    sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY) { selectedNodes?.toTypedArray() }
    sink.lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) {
      psiItems(selectedNodes)
        ?.map { it.virtualFile }
        ?.toTypedArray()
    }
    // This takes the first node that resolves to a file system item, which is not necessarily the
    // first selected node.
    sink.lazy(CommonDataKeys.VIRTUAL_FILE) { psiItems(selectedNodes)?.firstOrNull()?.virtualFile }
    sink.lazy(LangDataKeys.PSI_ELEMENT_ARRAY) {
      selectedNodes?.mapNotNull { it.value as? PsiElement }?.toTypedArray()
    }
    sink.lazy(LangDataKeys.PSI_ELEMENT) { selectedNodes?.firstNotNullOfOrNull { it.value as? PsiElement } }
    sink.lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) {
      // A directory in the selection wins; otherwise the containing directory of the first file
      // that has one is used, so a selected file pastes into its parent.
      val psiFileSystemItems = psiItems(selectedNodes) ?: return@lazy null
      psiFileSystemItems.filterIsInstance<PsiDirectory>().firstOrNull()
        ?: psiFileSystemItems.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory }
    }

    sink.lazy(PlatformCoreDataKeys.MODULE) {
      // Duplicates are removed first, so three files in one module give that module, while files
      // from two modules give null.
      val modules =
        psiItems(selectedNodes)
          ?.mapNotNull { ModuleUtilCore.findModuleForPsiElement(it) }
          ?.distinct()
      modules?.singleOrNull()
    }

    sink.lazyNull(LangDataKeys.MODULE_CONTEXT) // reset module context
    sink.lazy(LangDataKeys.MODULE_CONTEXT) {
      // A module context is offered only for a single selected node.
      selectedNodes?.singleOrNull()?.let { moduleContext(projectSession.project, it.value) }
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) {
      moduleContexts(
          projectSession.project,
          *(
            selectedNodes?.mapNotNull { it.value }
              ?: emptyList()
          )
            .toTypedArray(),
        )
        .toTypedArray()
    }

    sink.lazy(ModuleGroup.ARRAY_DATA_KEY) {
      selectedNodes?.mapNotNull { it.value as? ModuleGroup }?.toTypedArray()
    }
  }

  /**
   * The getter runs only with write access, so without it the delegator's provider is never
   * fetched and null is returned.
   */
  private fun <T : Any?> withCheckingPermissions(
    session: ClientProjectSession,
    getter: () -> T,
  ): T? {
    if (!ClientPermissionManager.getInstance(session).hasFileWriteAccess()) return null
    return getter()
  }

  private fun getUnloadedModules(
    project: Project,
    psiItems: List<PsiFileSystemItem>,
  ): List<UnloadedModuleDescription> {
    // Only directories are checked, since an unloaded module is found through its content root.
    return psiItems
      .filterIsInstance<PsiDirectory>()
      .mapNotNull {
        ProjectRootsUtil.findUnloadedModuleByContentRoot(it.virtualFile, project)
          ?.let { name -> ModuleManager.getInstance(project).getUnloadedModuleDescription(name) }
      }
  }

  private fun findPsiFileSystemItem(node: AbstractTreeNode<*>): PsiFileSystemItem? {
    // A file or directory is returned as is, any other PSI element maps to its containing file,
    // and otherwise a ProjectViewNode is resolved through its virtual file.
    return when (val data = node.value) {
      is PsiFileSystemItem -> data
      is PsiElement -> data.containingFile
      else -> {
        if (node is ProjectViewNode<*>) {
          val file = node.virtualFile ?: return null
          PsiUtilCore.findFileSystemItem(node.project, file)
        } else {
          null
        }
      }
    }
  }

  internal fun psiItems(projectViewNodes: List<ProjectViewNode<*>>?): List<PsiFileSystemItem>? {
    // A null input and a selection where no node resolves both give null, never an empty list.
    if (projectViewNodes == null) return null
    return projectViewNodes
      .mapNotNull { findPsiFileSystemItem(it) }
      .takeIf { it.isNotEmpty() }
  }
}

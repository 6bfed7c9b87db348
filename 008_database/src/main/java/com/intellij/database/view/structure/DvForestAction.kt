/*
 * Adds actions to the database tree that work on the selected forest folders; the shown subclass
 * creates a new folder. The enabled state is computed on a background thread. The action is hidden
 * unless the context comes from the database tree. Each selection is split into folders, data
 * sources and everything else, and a subclass judges that split in checkApplicability.
 * actionPerformed rebuilds the selection and checks it again before calling performAction.
 * CreateNewFolder accepts at most one folder and nothing else, and opens the dialog under that
 * folder, or under the root when none is selected.
 */
package com.intellij.database.view.structure

import com.intellij.database.DatabaseBundle
import com.intellij.database.actions.ActionStatus
import com.intellij.database.view.DataSourceNode
import com.intellij.database.view.DatabaseContextFun
import com.intellij.database.view.structure.forest.DvNiceFolder
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

sealed class DvForestAction : DumbAwareAction() {
  final override fun getActionUpdateThread() = ActionUpdateThread.BGT

  final override fun update(e: AnActionEvent) {
    val dc = e.dataContext
    val actionStatus = if (DatabaseContextFun.fromDatabaseTree(dc)) checkAvailability(dc) else ActionStatus.HIDDEN
    with(e.presentation) {
      isVisible = actionStatus.visible
      isEnabled = actionStatus.enabled
    }
    if (actionStatus.visible) {
      // Only visible actions get a subclass-specific text or other presentation change.
      adjustPresentation(e)
    }
  }

  protected fun checkAvailability(dc: DataContext): ActionStatus {
    val selection = determineSelection(dc)
    // A non-empty selection without any folder is hidden outright. For example, a lone data source
    // gives HIDDEN, while a folder plus a data source reaches the subclass, and CreateNewFolder
    // answers DISABLED.
    if (selection.hasFolders || selection.isEmpty()) {
      return checkApplicability(selection)
    }
    return ActionStatus.HIDDEN
  }

  protected open fun adjustPresentation(e: AnActionEvent) {}

  final override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val dc = e.dataContext
    if (!DatabaseContextFun.fromDatabaseTree(dc)) return
    // The folder-or-empty rule of checkAvailability is not applied here; only checkApplicability
    // decides.
    val selection = determineSelection(dc)
    val status = checkApplicability(selection)
    if (!status.enabled) return
    performAction(project, selection)
  }

  protected fun determineSelection(dc: DataContext): Selection {
    val folders = mutableListOf<DvNiceFolder>()
    val dataSources = mutableListOf<DataSourceNode>()
    var other = false
    // Each node falls into exactly one bucket; other only records that at least one node was
    // neither a folder nor a data source.
    for (node in DatabaseContextFun.getSelectedNodes(dc)) {
      if (node is DvNiceFolder) {
        folders.add(node)
      }
      else if (node is DataSourceNode) {
        dataSources.add(node)
      }
      else {
        other = true
      }
    }
    return Selection(folders, dataSources, other)
  }

  abstract fun checkApplicability(selection: Selection): ActionStatus

  abstract fun performAction(project: Project, selection: Selection)

  data class Selection(val folders: Collection<DvNiceFolder>, val dataSources: Collection<DataSourceNode>, val other: Boolean) {
    val hasFolders get() = folders.isNotEmpty()
    val hasDataSource get() = dataSources.isNotEmpty()

    fun isEmpty() = !hasFolders && !hasDataSource && !other
  }

  class CreateNewFolder : DvForestAction() {
    override fun checkApplicability(selection: Selection): ActionStatus {
      // Zero or one folder with nothing else selected is enabled, so an empty selection creates a
      // top-level folder; two folders give DISABLED.
      val ok = selection.folders.size <= 1 && !selection.hasDataSource && !selection.other
      return if (ok) ActionStatus.ENABLED else ActionStatus.DISABLED
    }

    override fun adjustPresentation(e: AnActionEvent) {
      e.presentation.text = DatabaseBundle.message("action.DatabaseView.CreateNewFolder.textInsideGroupNew")
    }

    override fun performAction(project: Project, selection: Selection) {
      val parentFolder = when (selection.folders.size) {
        // Null makes the dialog fall back to the forest root.
        0 -> null
        1 -> selection.folders.singleOrNull()
        else -> return
      }
      DvForestCreateNewFolderDialog.doIt(project, parentFolder)
    }
  }
}

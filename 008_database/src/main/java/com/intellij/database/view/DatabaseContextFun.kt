package com.intellij.database.view

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

val DataContext.project: Project?
  get() = getData(CommonDataKeys.PROJECT)

object DatabaseContextFun {
  /** Whether the action is invoked in the project's database tree. */
  @JvmStatic
  fun fromDatabaseTree(dc: DataContext): Boolean {
    val project = dc.project ?: return false
    val component = dc.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT) ?: return false
    return component === project.service<DatabaseViewService>().tree
  }

  /** The nodes selected where the action is invoked. */
  @JvmStatic
  fun getSelectedNodes(dc: DataContext): List<Any> = dc.getData(PlatformCoreDataKeys.SELECTED_ITEMS)?.asList().orEmpty()
}

/*
 * Helpers shared by the project-view actions: one logger for the package, and the host ids of the
 * selected nodes, leaving out items that are not host nodes or have no id.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

internal val LOG: Logger = Logger.getInstance("#com.jetbrains.thinclient.projectView")

/** The host ids of the nodes selected where [e] happened. */
internal fun getNavigatableIDs(e: AnActionEvent): List<String> =
  e.getData(PlatformCoreDataKeys.SELECTED_ITEMS).orEmpty().mapNotNull { (it as? ThinClientProjectViewNode)?.id }

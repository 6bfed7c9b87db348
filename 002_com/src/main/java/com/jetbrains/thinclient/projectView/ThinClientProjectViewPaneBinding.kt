package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime

/** Ties a host's project-view tab ([model]) to the client's [project] for as long as [lifetime] lasts. */
class ThinClientProjectViewPaneBinding(val project: Project, val lifetime: Lifetime, val model: ThinClientProjectViewPaneModel) {
  /** Asks the host to open the nodes [ids], in the right split if [rightSplit]. */
  fun navigate(ids: List<String>, requestFocus: Boolean, rightSplit: Boolean = false) {
    if (ids.isEmpty()) return
    model.navigate.fire(ThinClientProjectViewPaneModel.Navigation(ids, requestFocus, rightSplit))
  }
}

// Stand-in for the IDE platform's toolbar click statistics (host code, not served): the stand-in
// platform sends no statistics; it logs each click.
package com.intellij.internal.statistic.collectors.fus.ui.persistence

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import java.awt.event.InputEvent

object ToolbarClicksCollector {
  private val LOG = Logger.getInstance(ToolbarClicksCollector::class.java)

  @JvmStatic
  fun record(action: AnAction, place: String, event: InputEvent?, dataContext: DataContext) {
    LOG.info("toolbar click: ${action.javaClass.name} in $place")
  }
}

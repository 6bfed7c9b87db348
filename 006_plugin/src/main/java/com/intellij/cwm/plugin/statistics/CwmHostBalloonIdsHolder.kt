/*
 * Exposes the string value of each CWMHostNotifications.DisplayId entry as a balloon id list for
 * usage statistics.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

class CwmHostBalloonIdsHolder: BalloonIdsHolder {

  override fun getBalloonIds(): List<String> {
    // Ids follow enum declaration order, and any new DisplayId entry is included here
    // automatically.
    return CWMHostNotifications.DisplayId.values().map { it.value }
  }
}

// Stand-in for the IDE platform's usage-statistics extension (host code, not served): a plug-in
// names the display ids of its balloons, which the statistics then accept.
package com.intellij.internal.statistic.collectors.fus.ui

interface BalloonIdsHolder {
  fun getBalloonIds(): List<String>
}

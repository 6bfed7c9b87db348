// Stand-in for the IDE platform's lifecycle usage statistics (host code, not served): usage
// statistics are not collected in this build, so the IDE's start is not recorded.
package com.intellij.featureStatistics.fusCollectors

object LifecycleUsageTriggerCollector {
  @JvmStatic
  fun onIdeStart() {}
}

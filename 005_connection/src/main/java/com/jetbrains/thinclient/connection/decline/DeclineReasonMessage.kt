package com.jetbrains.thinclient.connection.decline

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.platform.split.connection.ConnectionDeclineReason

/** What the client tells its user when the host declined its connection for [reason]. */
class DeclineReasonMessage(private val reason: ConnectionDeclineReason) {
  fun text(): String = CodeWithMeCommonBundle.message("decline.reason.${reason.name}")
}

package com.intellij.cwm.plugin.common.connection

/** Why the host ends a guest's session. */
data class GuestTerminationReasonsData(val reason: String)

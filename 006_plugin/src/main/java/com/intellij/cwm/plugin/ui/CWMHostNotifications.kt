package com.intellij.cwm.plugin.ui

/** The host's notifications of remote collaboration. */
object CWMHostNotifications {
  const val GROUP_ID: String = "Remote collaboration"

  /** The ids that usage statistics know the host's notifications by. */
  enum class DisplayId(val value: String) {
    /** A user was set to follow the user that the one they asked for follows. */
    FOLLOWING_RETARGETED("cwm.host.following.retargeted"),
  }
}

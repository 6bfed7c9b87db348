// Stand-in for the IDE platform's notification manager (host code, not served): the client property
// that marks a notification's balloon.
package com.intellij.notification.impl

object NotificationsManagerImpl {
  @JvmField
  val NOTIFICATION_BALLOON_FLAG: Any = "NOTIFICATION_BALLOON_FLAG"
}

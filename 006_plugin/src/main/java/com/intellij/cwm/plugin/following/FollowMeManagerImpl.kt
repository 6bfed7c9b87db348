package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.util.lifetime

/**
 * The project's follow-me registry: the host's user is registered for as long as the project is
 * open, and the registry is used on the event dispatch thread. A user whose following is retargeted
 * is told so.
 */
class FollowMeManagerImpl(private val project: Project) : FollowMeManager(project.lifetime) {
  init {
    initializeHostUser(project.lifetime)
  }

  override fun assertIsDispatchThread() = ThreadingAssertions.assertEventDispatchThread()

  override fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel) {
    val content = CodeWithMeBackendBundle.message("following.retargeted.content", whomUser.name, getUser(transitiveFollowId).name)
    ClientId.withClientId(who) {
      Notification(CWMHostNotifications.GROUP_ID, CodeWithMeBackendBundle.message("following.retargeted.title"), content, NotificationType.INFORMATION)
        .apply { displayId = CWMHostNotifications.DisplayId.FOLLOWING_RETARGETED.value }
        .notify(project)
    }
  }
}

package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.Property

/**
 * The project's collaboration users as the host's views see them: who follows whom (the follow-me
 * registry's), and whether a session with guests is on (some user besides the host is registered).
 */
class UserManager(project: Project) {
  private val followMe = FollowMeManager.getInstance(project)
  private val enabled = Property(false)

  val followers: IViewableMap<ClientId, ClientId> get() = followMe.followers
  val sessionEnabled: IPropertyView<Boolean> get() = enabled

  init {
    followMe.users.adviseAddRemove(project.lifetime) { _, _, _ -> enabled.value = followMe.users.keys.any { it != ClientId.localId } }
  }

  companion object {
    fun getInstance(project: Project): UserManager = project.service()
  }
}

package com.intellij.cwm.plugin.join

import com.intellij.cwm.plugin.common.connection.GuestTerminationReasonsData
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * Manages guest client sessions on a per-project basis.
 */
interface CwmSessionManager {
  /**
   * Returns `true` if host can not allow another concurrent guest into the session of this [project].
   */
  fun isAtConcurrentGuestLimit(project: Project): Boolean

  /**
   * Disconnects the [session] with the given termination [reason].
   */
  fun disconnectClient(session: ClientSession, reason: GuestTerminationReasonsData)

  companion object {
    fun getInstance(project: Project): CwmSessionManager {
      return project.service()
    }
  }
}

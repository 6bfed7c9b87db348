package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** What a client may do on the host: the owner and the controller may write files; the host grants it to guests. */
class ClientPermissionManager(session: ClientAppSession) {
  val fileWriteAccess: IProperty<Boolean> = Property(session.isOwner || session.isController)

  fun hasFileWriteAccess(): Boolean = fileWriteAccess.value

  companion object {
    fun getInstance(session: ClientAppSession): ClientPermissionManager = session.service()

    fun getInstance(session: ClientProjectSession): ClientPermissionManager = getInstance(session.appSession)
  }
}

package com.jetbrains.thinclient.connection

import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rdclient.client.getFrontendProjectSession

/** The protocol that a project's models hang off. */
object ProjectProtocol {
  /** The protocol of the client's session with the host that [project] comes from. */
  fun rootFor(project: Project): IProtocol = project.getFrontendProjectSession().appSession.protocol
}

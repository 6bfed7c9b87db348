package com.intellij.cwm.licensing

import com.intellij.platform.split.connection.impl.session.starter.ConnectionStartResult
import com.intellij.platform.split.connection.impl.session.starter.ConnectionStarter
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

private class ConnectionStartLambda(
  private val connection: ConnectionStarter,
  private val lifetimeDefinition: LifetimeDefinition,
) {
  // Starts the connection bound to the given lifetime and hands back its result.
  suspend operator fun invoke(): ConnectionStartResult {
    return connection.start(lifetimeDefinition)
  }
}

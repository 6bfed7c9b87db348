package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.service.SplitConnectionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/** An attempt to reach [info]: the connection service shows it as connecting until the attempt is cancelled. */
internal class ConnectionAttempt(private val info: ConnectionInfo, private val scope: CoroutineScope) {
  suspend operator fun invoke(attemptScope: CoroutineScope) {
    val service = SplitConnectionService.getInstance()
    service.updateUri(info.uri)
    service.setConnecting(true)
    try {
      awaitCancellation()
    }
    finally {
      service.setConnecting(false)
    }
  }
}

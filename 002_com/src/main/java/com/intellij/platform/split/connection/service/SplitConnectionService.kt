package com.intellij.platform.split.connection.service

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The client's connection to its host: the address it connects to, whether it is connecting, and the scope its work runs in. */
@Service(Service.Level.APP)
class SplitConnectionService(private val scope: CoroutineScope) {
  private val uriFlow = MutableStateFlow<URI?>(null)
  private val connectingFlow = MutableStateFlow(false)

  val uri: StateFlow<URI?> get() = uriFlow
  val connecting: StateFlow<Boolean> get() = connectingFlow

  fun updateUri(uri: URI) {
    uriFlow.value = uri
  }

  fun setConnecting(connecting: Boolean) {
    connectingFlow.value = connecting
  }

  /** The scope of the connection's work: it ends with the application. */
  fun connectionScope(): CoroutineScope = scope

  companion object {
    @JvmStatic
    fun getInstance(): SplitConnectionService = service()
  }
}

// Stand-in for the client framework's protocol modalities (host code, not served): the modal
// dialogs under which the protocol may still be served. The stand-in platform serves the protocol
// under any dialog, so it only records the request.
package com.jetbrains.rdclient.protocol

class IPermittedModalities {
  @Volatile
  var pumpAllowed: Boolean = false
    private set

  fun allowPumpProtocolUnderCurrentModality() {
    pumpAllowed = true
  }

  companion object {
    private val INSTANCE = IPermittedModalities()

    @JvmStatic
    fun getInstance(): IPermittedModalities = INSTANCE
  }
}

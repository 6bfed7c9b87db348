// Stand-in for the rd platform's file-transfer demo API (host code, not served): the host's side of
// the simulated transfers, which keeps each transfer it is asked to launch.
package com.jetbrains.rd.platform.codeWithMe.demo

import java.util.concurrent.CopyOnWriteArrayList

class FileTransferSimulationApi {
  data class Transfer(val frontendToBackend: Boolean, val fileName: String, val fileSize: Long)

  val launched: MutableList<Transfer> = CopyOnWriteArrayList()

  fun launchTransfer(frontendToBackend: Boolean, fileName: String, fileSize: Long) {
    launched.add(Transfer(frontendToBackend, fileName, fileSize))
  }

  companion object {
    private val INSTANCE = FileTransferSimulationApi()

    @JvmStatic
    fun getInstance(): FileTransferSimulationApi = INSTANCE
  }
}

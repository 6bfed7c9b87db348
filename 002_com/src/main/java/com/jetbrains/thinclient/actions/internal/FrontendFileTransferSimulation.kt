package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File
import java.util.concurrent.CompletableFuture
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext

// The steps of the simulated file transfer: a file of random bytes goes one way, a received file is checked and removed.

private val LOG = Logger.getInstance(FrontendFileTransferSimulationLaunchTransfer1::class.java)

/** A temporary file of [size] random bytes. */
internal suspend fun buildFile(size: Long): File = withContext(Dispatchers.IO) {
  val file = File.createTempFile("transfer-simulation", ".bin")
  file.outputStream().buffered().use { out ->
    val chunk = ByteArray(64 * 1024)
    var left = size
    while (left > 0) {
      Random.nextBytes(chunk)
      val count = minOf(left, chunk.size.toLong()).toInt()
      out.write(chunk, 0, count)
      left -= count
    }
  }
  file
}

internal suspend fun awaitFuture(future: CompletableFuture<*>) {
  future.await()
}

/** Reports the sent [file] and removes it. */
internal fun reportFile(file: File) {
  LOG.info("Sent ${file.name} (${file.length()} bytes)")
  file.delete()
}

internal fun reportName(name: String, size: Long) {
  LOG.info("Expecting $name ($size bytes) from the host")
}

internal suspend fun buildFileFromService(service: ThinClientFileTransmission, request: FileTransmissionRequest): File? =
  service.receiveFileAsync(request).await()

/** Reports the received [file] and removes it. */
internal fun finishFile(file: File) {
  LOG.info("Received ${file.name} (${file.length()} bytes)")
  file.delete()
}

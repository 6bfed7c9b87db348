package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import java.io.File
import java.nio.file.Files
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

/** Moves files between the client and the host: each transfer is known by its request's id. */
@Service(Service.Level.APP)
class ThinClientFileTransmission {
  private val transfers = ConcurrentHashMap<UUID, ByteArray>()

  /** Sends [file] under [request]; the future completes when the whole file is handed over. */
  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Unit> =
    CompletableFuture.supplyAsync { transfers[request.uuid] = file.readBytes() }

  /** Receives the file sent under [request] into a new file named after the request, or completes with null if none was sent. */
  fun receiveFileAsync(request: FileTransmissionRequest): CompletableFuture<File?> = CompletableFuture.supplyAsync {
    val bytes = transfers.remove(request.uuid) ?: return@supplyAsync null
    Files.createTempDirectory("transfer").resolve(File(request.name).name).toFile().apply { writeBytes(bytes) }
  }

  companion object {
    @JvmStatic
    fun getInstance(): ThinClientFileTransmission = service()
  }
}

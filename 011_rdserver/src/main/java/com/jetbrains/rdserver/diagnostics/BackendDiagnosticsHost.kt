package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.platform.util.progress.ProgressReporter
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.codeWithMe.model.fileTransmissionModel
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rdserver.core.protocol
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.future.future

/** Asks a client for its logs. */
class BackendDiagnosticsHost(private val session: ClientAppSession) {
  /** The client's log archive, ready to fetch, or null when the client made none. */
  suspend fun getLog(): LogFileData? = session.protocol.codeWithMeDiagnosticsModel.getLog.startSuspending(Unit)

  companion object {
    fun getInstance(session: ClientAppSession): BackendDiagnosticsHost = session.service()
  }
}

/** Sends files to a client and fetches files from it. */
class FileTransmissionHost internal constructor(private val session: ClientAppSession) {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Unit> =
    scope.future { session.protocol.fileTransmissionModel.sendFile.startSuspending(request to file.readBytes()) }

  /** Fetches the file the client offered and writes it to [target]. */
  fun getFileAsync(file: LogFileData, target: Path): CompletableFuture<Path> =
    scope.future { Files.write(target, session.protocol.fileTransmissionModel.getFile.startSuspending(file.uuid)) }
}

fun transmissionHost(session: ClientAppSession): FileTransmissionHost = FileTransmissionHost(session)

/** A client's logs for an archive: the file, the client's name, and what went wrong if they could not be had. */
suspend fun collectSessionLogs(reporter: ProgressReporter, session: ClientAppSession): Triple<File?, String, String?> =
  reporter.itemStep(session.name) {
    try {
      Triple(getLogsFromClient(session), session.name, null)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      Triple(null, session.name, e.message ?: e.toString())
    }
  }

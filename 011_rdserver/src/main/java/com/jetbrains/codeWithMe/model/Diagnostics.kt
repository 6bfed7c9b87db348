package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import java.util.UUID

/** The fingerprints of a host's sessions. */
data class FingerprintsData(val fingerprints: List<String>)

/** A log archive that one side has made ready for the other to fetch. */
data class LogFileData(val name: String, val uuid: UUID)

/** The diagnostics calls between host and client: the client's logs, and the fingerprints of the host's sessions. */
class CodeWithMeDiagnosticsModel {
  val getLog: RdCall<Unit, LogFileData?> = RdCall()
  val getFingerprints: RdCall<Unit, FingerprintsData> = RdCall()
}

/** Files sent between host and client: a sender offers a file under an id, the receiver fetches it. */
class FileTransmissionModel {
  val sendFile: RdCall<Pair<FileTransmissionRequest, ByteArray>, Unit> = RdCall()
  val getFile: RdCall<UUID, ByteArray> = RdCall()
}

val IProtocol.codeWithMeDiagnosticsModel: CodeWithMeDiagnosticsModel
  get() = getOrCreateExtension(CodeWithMeDiagnosticsModel::class.java) { CodeWithMeDiagnosticsModel() }

val IProtocol.fileTransmissionModel: FileTransmissionModel
  get() = getOrCreateExtension(FileTransmissionModel::class.java) { FileTransmissionModel() }

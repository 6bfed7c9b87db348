/*
 * Gathers diagnostic logs on the backend by zipping the host's log directory together with log
 * archives fetched from connected remote clients into one temporary file, and can hand that file
 * to a requesting session. collectLogsBackend drives the work under progress reporting from
 * withProgress, pulls per-client archives through collectClientLogs and merges them with
 * archiveUserLogs. getLogsFromBackend wraps this for a session: it asks non-owner sessions for
 * consent in a dialog on the EDT, starts an asynchronous file transmission and returns only the
 * request's name and id. Messages and log texts are resolved at call time from encoded tables by
 * decodeString and decodeStringAskForLogCollection, which decode each entry once and cache it.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.CommonBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.IdeBundle
import com.intellij.idea.AppMode
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.currentSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.indeterminateStep
import com.intellij.platform.util.progress.reportProgress
import com.intellij.remoteDev.util.addAllFromZip
import com.intellij.util.application
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rd.platform.codeWithMe.diagnostics.deleteTempDirectory
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rdserver.SplitBackendBundle
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext

/**
 * Returns the finished zip; the caller owns it. Client collection runs under a cancellable
 * progress, while the archiving step is not cancellable. The temp file is created with
 * deleteOnExit set, and its name is built from the chosen client name, a separator and the current
 * timestamp.
 */
suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File {
  // toInt keeps only the low 32 bits of the long literal; that value is the key passed to every
  // decodeString call below.
  val key = 117993711518739L.toInt()
  val userLogs = if (collectClientLogs) {
    withProgress(
      project,
      IdeBundle.message(decodeString(-1925025090 - -26121, 1925025090 - 12693, key)),
      true
    ) {
      collectClientLogs()
    }
  } else emptyList()

  // The name part depends on whether the process runs as a remote development host.
  val clientName = if (AppMode.isRemoteDevHost()) decodeString(-1925025090 - -26119, -1925025090 - -(-31186).toChar().code, key)
  else decodeString(-1925025090 - -26118, 1925025090 - 9481, key)
  val timestamp = SimpleDateFormat(decodeString(-1925025090 - -26117, -1925025090 - -12737, key)).format(Date())
  val zipFile = FileUtil.createTempFile(
    clientName + decodeString(-1925025090 - -26116, -1925025090 - -29271, key) + timestamp,
    decodeString(-1925025090 - -26115, -1925025090 - -7174, key),
    true
  )

  withProgress(
    project,
    IdeBundle.message(decodeString(-1925025090 - -26129, 1925025090 - 8545, key)),
    false
  ) {
    withContext(Dispatchers.IO) {
      // use closes the zip even if adding entries fails. The host's own log directory goes in
      // first, then each client's logs under its own prefix.
      Compressor.Zip(zipFile).use { zipper ->
        zipper.addDirectory(File(PathManager.getLogPath()))
        archiveUserLogs(userLogs, UniqueNameGenerator(), zipper)
      }
    }
  }

  return zipFile
}

/**
 * Without a project no progress UI is shown: the action simply runs in a coroutineScope, and the
 * title and cancellable flag are ignored.
 */
private suspend fun <T> withProgress(
  project: Project?,
  title: String,
  cancellable: Boolean,
  action: suspend CoroutineScope.() -> T,
) = if (project == null) coroutineScope(action)
else withBackgroundProgress(project, title, cancellable, action)

private val logger = Logger.getInstance(BackendDiagnosticsHost::class.java)

/**
 * Reads the project fingerprint file through FingerprintJsonManager and returns only the
 * fingerprint values, dropping the rest of each record.
 */
fun getFingerprints(): FingerprintsData {
  val manager = FingerprintJsonManager()
  val fingerprintsArray = manager.getFingerprints(manager.getProjectFingerprintFilePath(), true)
  return FingerprintsData(fingerprintsArray.map { it.fingerprint })
}

/**
 * Returns null when the session declines or when anything in collection or transmission setup
 * throws, after logging a warning. The returned LogFileData is produced as soon as sending starts,
 * not when it completes.
 */
suspend fun getLogsFromBackend(projectId: RdProjectId?, session: ClientAppSession): LogFileData? {
  val key = 130347238903057L.toInt()
  logger.info(decodeString(-723506400 + -(-9909).toChar().code, 723506400 + (-2471).toChar().code, key))
  val name = session.name
  return if (!askForLogCollection(projectId, session, name)) null
  else try {
    val project = projectId?.let { toProject(it) }
    val logFile = collectLogsBackend(project, true)

    // The transmission host for the session is looked up on the EDT.
    val transmissionHost = withContext(Dispatchers.EDT) {
      transmissionHost(session)
    }
    // A random UUID identifies this transfer, and the same name and uuid are returned so the
    // receiver can match the file.
    val request = FileTransmissionRequest(
      decodeString(-723506400 + -(-9908).toChar().code, 723506400 + (-3264).toChar().code, key),
      UUID.randomUUID()
    )
    val future = transmissionHost.sendFileAsync(logFile, request)
    // The temporary archive is removed once sending has finished, whatever its outcome
    future.handleAsync { _, _ -> logFile.toPath().deleteTempDirectory() }
    LogFileData(request.name, request.uuid)
  } catch (e: Throwable) {
    logger.warn(decodeString(-723506400 + -(-9910).toChar().code, 723506400 + (-11197).toChar().code, key), e)
    null
  }
}

/**
 * Owner sessions are trusted to have asked for their own logs, so the dialog is skipped for them.
 * For others the dialog runs on the EDT under the local client id and a write-intent read action,
 * and the result is true only when OK is pressed.
 */
private suspend fun askForLogCollection(projectId: RdProjectId?, session: ClientAppSession, clientDescription: String): Boolean = if (session.isOwner) true
else withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
  writeIntentReadAction {
    val key = 10911705826501L.toInt()
    val project = projectId?.let { toProject(it) }
    val message = SplitBackendBundle.message(
      decodeStringAskForLogCollection(-1806013530 + -(-26550).toChar().code, -1806013530 + -(-6376).toChar().code, key),
      clientDescription,
      PathManager.getLogPath()
    )
    val title = PlatformSplitBundle.message(
      decodeStringAskForLogCollection(-1806013530 + -(-26552).toChar().code, 1806013530 + (-22210).toChar().code, key)
    )
    val okText = SplitBackendBundle.message(
      decodeStringAskForLogCollection(-1806013530 + -(-26547).toChar().code, -1806013530 + -(-6717).toChar().code, key)
    )
    val cancelText = CommonBundle.getCancelButtonText()

    Messages.showOkCancelDialog(project, message, title, okText, cancelText, Messages.getWarningIcon()) == Messages.OK
  }
}


/**
 * Each result element is later read by archiveUserLogs as an optional logs file, a client name and
 * an optional error text.
 */
private suspend fun collectClientLogs(): List<Triple<File?, String, String?>> {
  val currentSession = application.currentSession
  // When the current session is a remote guest, its own client id is used to exclude it; for a
  // local session guestId stays null and no remote session matches it.
  val guestId = if (currentSession.isRemote) currentSession.clientId else null

  // Remote sessions of every project open in the current session, except the ones of the current guest
  val clients = currentSession.projectSessions.flatMapTo(mutableListOf<ClientProjectSession>()) {
    ClientSessionsManager.getProjectSessions(it.project, ClientKind.REMOTE)
  }.filter { it.clientId != guestId }.map { it.appSession }.distinct()

  // Progress is sized to the number of clients, and mapConcurrent runs the per-session collection
  // for all of them at the same time.
  return reportProgress(clients.size) { reporter ->
    clients.mapConcurrent { collectSessionLogs(reporter, it) }
  }.toList()
}

/**
 * Each client's archive is copied under a prefix made from its sanitized name; UniqueNameGenerator
 * keeps prefixes distinct when two clients share a name, so their files cannot overwrite each
 * other. A client's downloaded temp archive is deleted right after copying. An entry may carry
 * both logs and an error, and then both are handled.
 */
internal fun archiveUserLogs(
  userLogs: List<Triple<File?, String, String?>>,
  prefixGenerator: UniqueNameGenerator,
  compressor: Compressor.Zip,
) {
  val key = 113802720120717L.toInt()
  for ((logs, clientName, error) in userLogs) {
    val zipPrefix = prefixGenerator.generateUniqueName(FileUtil.sanitizeFileName(clientName))
    if (logs != null) {
      compressor.addAllFromZip(logs.toPath(), zipPrefix)
      logs.toPath().deleteTempDirectory()
    }

    if (error != null) {
      logger.error(
        decodeString(-1028375220 - -(-10741).toChar().code, -1028244150 + -(-3839).toChar().code, key) + clientName +
        decodeString(-1028375220 - -(-10742).toChar().code, -1028375220 - -(-13144).toChar().code, key) + error
      )
    }
  }
}

/**
 * Throws LogTransmissionException when the client returns no log descriptor. Otherwise downloads
 * the client's archive into a fresh temp directory named after the session and returns the
 * downloaded file.
 */
internal suspend fun getLogsFromClient(session: ClientAppSession): File {
  val key = 130710321426807L.toInt()
  val clientHost = BackendDiagnosticsHost.getInstance(session)
  val sessionName = session.name

  val response = clientHost.getLog()
                 ?: throw LogTransmissionException(decodeString(1581752760 - (-19454).toChar().code, 1581621690 + (-5252).toChar().code, key))

  return indeterminateStep(IdeBundle.message(decodeString(1581752760 - (-19453).toChar().code, -1581752760 - -(-8849).toChar().code, key))) {
    val tempFolder = FileUtil.createTempDirectory(FileUtil.sanitizeFileName(sessionName), null, true)
    // The path is made absolute and normalized so the containment check below compares like with
    // like.
    val tempPath = tempFolder.toPath().toAbsolutePath().normalize()
    val logsFile = tempPath.resolve(response.name).normalize()
    // response.name comes from the client; a name such as "../x" normalizes to a path outside
    // tempPath, and "." resolves to the folder itself, so both are rejected before any file is
    // written.
    if (!logsFile.startsWith(tempPath) || logsFile == tempPath) {
      throw LogTransmissionException("Log file name does not denote a file inside the download folder: ${response.name}")
    }

    // Suspends until the transfer future completes; a failed transfer surfaces here as an
    // exception.
    transmissionHost(session).getFileAsync(response, logsFile).await()

    logsFile.toFile()
  }
}

// Per-character XOR keys used to unpack the encoded string tables
private val encodeKeys = intArrayOf(3, 20, 39, 125, 75, 51, 26)
private val logCollectionKeys = intArrayOf(95, 77, 88, 123, 4, 77, 13)

// Splits a length-prefixed blob into strings, stores them from startIndex on and returns the next free index
private fun splitEncodedStrings(result: Array<String?>, startIndex: Int, source: String, firstLength: Int, seed: Int, keys: IntArray): Int {
  var i = startIndex
  val sourceLength = source.length

  var currentStringLength = firstLength

  var skipIndex = -1

  while (true) {
    // skipIndex starts at -1 and is pre-incremented, so it skips the length character before every
    // string. With firstLength 3, the first string is chars 0..2 and skipIndex becomes 3;
    // source[3] gives the next length, and that string starts at 4.
    val chars = source.substring(++skipIndex, skipIndex + currentStringLength).toCharArray()
    for (j in chars.indices) {
      // The key cycle restarts at index 0 for every string, and the seed is mixed into each key.
      chars[j] = chars[j].code.xor(seed xor keys[j % keys.size]).toChar()
    }
    result[i++] = String(chars).intern()
    skipIndex += currentStringLength

    if (skipIndex >= sourceLength) {
      break
    }
    currentStringLength = source[skipIndex].code
  }

  return i
}

// Each table is stored in two blobs, each with its own first length and seed
private val encodedStrings = arrayOfNulls<String>(24).also {
  val next = splitEncodedStrings(it, 0, source = "", firstLength = 34, seed = 49, keys = encodeKeys)
  splitEncodedStrings(it, next, source = "", firstLength = 32, seed = 3, keys = encodeKeys)
}

/**
 * Same two-blob layout as above, filling a 5-slot table for the consent dialog texts.
 */
private val encodedStringsAskForLogCollection = arrayOfNulls<String>(5).also {
  val next = splitEncodedStrings(it, 0, source = "", firstLength = 47, seed = 6, keys = logCollectionKeys)
  splitEncodedStrings(it, next, source = "", firstLength = 24, seed = 15, keys = logCollectionKeys)
}

/**
 * Caches of decoded texts, using the same indices as the encoded tables; a slot stays null until
 * it is first requested.
 */
private val decodedStrings = arrayOfNulls<String>(encodedStrings.size)
private val decodedStringsAskForLogCollection = arrayOfNulls<String>(encodedStringsAskForLogCollection.size)

/**
 * Looked up by the low byte of an entry's first character to get the offset that decodeChars
 * subtracts from its starting keys.
 */
private val topDecodeTable = intArrayOf(
  9, 25, 105, 114, 40, 211, 135, 171, 59, 100, 125, 102, 247, 69, 74, 134, 246, 118, 179, 197, 198, 44, 182, 133, 116, 119, 37, 254, 99, 205, 159, 228, 110, 142, 209, 245, 250, 115, 136, 153, 90, 79, 221, 208, 106, 253, 17, 196, 157, 48, 146, 22, 91, 225, 173, 98, 126, 117, 109, 67, 231, 164, 93, 108, 10, 252, 128, 189, 57, 176, 50, 223, 178, 55, 8, 38, 230, 210, 42, 174, 20, 101, 7, 195, 168, 104, 216, 0, 145, 121, 76, 111, 52, 232, 138, 151, 73, 68, 154, 84, 243, 96, 77, 217, 53, 11, 191, 24, 82, 1, 166, 219, 27, 49, 143, 150, 39, 215, 3, 26, 97, 218, 103, 65, 229, 63, 130, 107, 43, 204, 202, 222, 240, 169, 92, 2, 137, 184, 75, 51, 201, 132, 214, 127, 148, 237, 192, 249, 62, 14, 213, 29, 167, 251, 172, 180, 66, 47, 131, 89, 175, 72, 181, 147, 120, 31, 160, 35, 21, 30, 61, 4, 226, 28, 200, 238, 45, 83, 34, 86, 13, 227, 233, 190, 199, 156, 165, 113, 85, 206, 139, 235, 129, 144, 36, 60, 41, 95, 185, 5, 242, 140, 15, 241, 152, 155, 203, 158, 187, 12, 80, 88, 207, 81, 6, 161, 94, 224, 71, 16, 248, 123, 112, 193, 87, 186, 33, 163, 170, 212, 220, 234, 70, 194, 149, 177, 188, 32, 122, 56, 244, 46, 18, 255, 141, 64, 54, 58, 239, 183, 162, 19, 124, 236, 78, 23)

/**
 * Plays the same role as topDecodeTable for the consent dialog table.
 */
private val logCollectionDecodeTable = intArrayOf(
  171, 151, 113, 228, 109, 181, 37, 232, 240, 80, 190, 115, 150, 10, 255, 241, 170, 164, 111, 244, 60, 21, 26, 250, 183, 15, 143, 145, 159, 92, 184, 12, 123, 168, 224, 11, 82, 252, 0, 9, 46, 25, 120, 235, 134, 226, 163, 194, 173, 102, 48, 85, 195, 27, 156, 59, 52, 77, 64, 68, 108, 110, 246, 55, 54, 94, 86, 99, 66, 142, 223, 78, 61, 95, 118, 201, 216, 93, 129, 62, 175, 203, 6, 172, 158, 79, 147, 243, 14, 192, 89, 72, 75, 227, 217, 152, 220, 155, 128, 101, 122, 5, 230, 127, 133, 44, 254, 149, 90, 114, 157, 56, 219, 88, 107, 178, 253, 76, 31, 242, 50, 112, 132, 71, 205, 166, 18, 214, 251, 104, 136, 98, 97, 231, 208, 65, 247, 29, 53, 144, 24, 38, 148, 3, 146, 209, 245, 130, 207, 20, 28, 174, 91, 125, 141, 35, 206, 162, 140, 202, 49, 83, 2, 105, 169, 47, 117, 225, 58, 43, 17, 41, 196, 177, 74, 42, 249, 4, 234, 139, 40, 45, 119, 30, 212, 185, 63, 191, 238, 138, 154, 23, 189, 19, 187, 200, 153, 22, 211, 16, 213, 51, 39, 210, 160, 103, 248, 57, 34, 100, 8, 233, 229, 218, 221, 121, 197, 33, 70, 13, 124, 165, 87, 188, 222, 199, 131, 84, 180, 135, 36, 69, 7, 126, 106, 116, 137, 161, 239, 204, 215, 32, 73, 186, 67, 198, 96, 167, 237, 193, 81, 182, 179, 236, 176, 1)


// Decodes one table entry; even and odd characters use separate rolling keys
private fun decodeChars(encodedString: String, offset: Int, seed: Int, key: Int): String {
  val chars = encodedString.toCharArray()
  // The even key starts from the low byte of seed xor key minus offset, wrapped back into 0..255.
  // For example a low byte of 16 with offset 20 gives -4, which becomes 252.
  var evenKey = (seed.xor(key) and 0x000000FF) - offset
  if (evenKey < 0) evenKey += 256
  // The odd key uses the second byte of seed xor key in the same way.
  var oddKey = ((seed.xor(key) and 0x0000FFFF) ushr 8) - offset
  if (oddKey < 0) oddKey += 256

  for (index in chars.indices) {
    if (index % 2 == 0) {
      chars[index] = chars[index].code.xor(evenKey).toChar()
      // Rotates the 8-bit key right by 3 (after masking, 1 becomes 32), then mixes in the
      // just-decoded character. Each output therefore depends on all earlier characters of the
      // same parity.
      evenKey = evenKey ushr 3 or (evenKey shl 5)
      evenKey = evenKey.xor(chars[index].code)
      evenKey = evenKey and 0xFF
    } else {
      chars[index] = chars[index].code.xor(oddKey).toChar()
      oddKey = oddKey ushr 3 or (oddKey shl 5)
      oddKey = oddKey.xor(chars[index].code)
      oddKey = oddKey and 0xFF
    }
  }

  return String(chars).intern()
}

/**
 * The slot index is the low 16 bits of id xor key xor 0x1cd4 and must fall inside the 24-entry
 * table. Each entry is decoded once, and later calls return the cached text.
 */
private fun decodeString(id: Int, seed: Int, key: Int): String {
  var result = id
  result = result.xor(key)
  result = result xor 0x1cd4
  result = result and 0x0000FFFF

  if (decodedStrings[result] == null) {
    val encodedString: String = encodedStrings[result]!!
    // The first character of the encoded entry selects the offset, and it is then decoded along
    // with the rest of the entry.
    val tableIndex = encodedString[0].code and 0x000000FF

    decodedStrings[result] = decodeChars(encodedString, topDecodeTable[tableIndex], seed, key)
  }

  return decodedStrings[result] as String
}

/**
 * Same scheme as decodeString, with its own xor constant, the 5-entry consent table and its own
 * offset table.
 */
private fun decodeStringAskForLogCollection(id: Int, seed: Int, key: Int): String {
  var result = id
  result = result.xor(key)
  result = result xor 22424
  result = result and 0x0000FFFF

  if (decodedStringsAskForLogCollection[result] == null) {
    val encodedString: String = encodedStringsAskForLogCollection[result]!!
    val tableIndex = encodedString[0].code and 0x000000FF

    decodedStringsAskForLogCollection[result] = decodeChars(encodedString, logCollectionDecodeTable[tableIndex], seed, key)
  }

  return decodedStringsAskForLogCollection[result] as String
}

// Stand-in for the rd platform's session fingerprints (host code, not served): a JSON file holding
// the fingerprints that tell which sessions belong to one machine or project. A fingerprint names one
// client configuration's connection to one host, and the fingerprints of a client's sessions are kept
// in its log directory.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.intellij.openapi.application.PathManager
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

data class Fingerprint(val fingerprint: String)

object ClientFingerprint {
  /** The fingerprint of the connection to [uri]'s host and port from the client configuration [configurationName]. */
  fun from(uri: URI, configurationName: String): Fingerprint {
    val digest = MessageDigest.getInstance("SHA-256").digest("${uri.host}:${uri.port}/$configurationName".toByteArray())
    return Fingerprint(digest.joinToString("") { "%02x".format(it) })
  }
}

class FingerprintJsonManager {
  /** The host's fingerprint file, under the configuration directory. */
  fun getProjectFingerprintFilePath(): Path = Path.of(PathManager.getConfigPath(), "fingerprints", SESSIONS_JSON)

  /** The fingerprints in [file]; with [createIfMissing], a missing file is first made with a new fingerprint. */
  fun getFingerprints(file: Path, createIfMissing: Boolean): List<Fingerprint> {
    if (!Files.exists(file)) {
      if (!createIfMissing) return emptyList()
      write(file, listOf(Fingerprint(UUID.randomUUID().toString())))
    }
    return Json.parseToJsonElement(Files.readString(file)).jsonArray.map { Fingerprint(it.jsonObject.getValue("fingerprint").jsonPrimitive.content) }
  }

  /** Adds [fingerprint] to the sessions file in the log directory, once. */
  @Synchronized
  fun writeSessionFingerprint(fingerprint: Fingerprint) {
    val file = PathManager.getLogDir().resolve(SESSIONS_JSON)
    val known = getFingerprints(file, false)
    if (fingerprint !in known) write(file, known + fingerprint)
  }

  private fun write(file: Path, fingerprints: List<Fingerprint>) {
    Files.createDirectories(file.parent)
    Files.writeString(file, JsonArray(fingerprints.map { JsonObject(mapOf("fingerprint" to JsonPrimitive(it.fingerprint))) }).toString())
  }

  companion object {
    const val SESSIONS_JSON: String = "sessions.json"
  }
}

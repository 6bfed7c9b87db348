// Stand-in for the rd platform's connection fingerprints (host code, not served): a fingerprint
// names one client configuration's connection to one host, and the fingerprints of a client's
// sessions are kept as a JSON list in its log directory.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.intellij.openapi.application.PathManager
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Serializable
data class Fingerprint(val fingerprint: String)

object ClientFingerprint {
  /** The fingerprint of the connection to [uri]'s host and port from the client configuration [configurationName]. */
  fun from(uri: URI, configurationName: String): Fingerprint {
    val digest = MessageDigest.getInstance("SHA-256").digest("${uri.host}:${uri.port}/$configurationName".toByteArray())
    return Fingerprint(digest.joinToString("") { "%02x".format(it) })
  }
}

class FingerprintJsonManager {
  private val serializer = ListSerializer(Fingerprint.serializer())

  /** The fingerprints in [file]; a file that cannot be read gives none if [ignoreErrors], else fails. */
  fun getFingerprints(file: Path, ignoreErrors: Boolean): List<Fingerprint> =
    try {
      if (Files.exists(file)) Json.decodeFromString(serializer, Files.readString(file)) else emptyList()
    }
    catch (e: Exception) {
      if (ignoreErrors) emptyList() else throw e
    }

  /** Adds [fingerprint] to the sessions file in the log directory, once. */
  @Synchronized
  fun writeSessionFingerprint(fingerprint: Fingerprint) {
    val file = PathManager.getLogDir().resolve(SESSIONS_JSON)
    val known = getFingerprints(file, true)
    if (fingerprint in known) return
    Files.createDirectories(file.parent)
    Files.writeString(file, Json.encodeToString(serializer, known + fingerprint))
  }

  companion object {
    const val SESSIONS_JSON: String = "sessions.json"
  }
}

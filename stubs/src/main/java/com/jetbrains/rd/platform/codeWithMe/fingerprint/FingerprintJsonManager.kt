// Stand-in for the rd platform's session fingerprints (host code, not served): a JSON file holding
// the fingerprints that tell which sessions belong to one machine or project.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

data class Fingerprint(val fingerprint: String)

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

  private fun write(file: Path, fingerprints: List<Fingerprint>) {
    Files.createDirectories(file.parent)
    Files.writeString(file, JsonArray(fingerprints.map { JsonObject(mapOf("fingerprint" to JsonPrimitive(it.fingerprint))) }).toString())
  }

  companion object {
    const val SESSIONS_JSON: String = "sessions.json"
  }
}

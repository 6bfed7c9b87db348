// Stand-in for the IDE platform's "what's new" content extension (host code, not served): a
// product names JSON files under a resource folder, and the base reads and parses them through the
// provider's class loader.
package com.intellij.platform.whatsNew

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

abstract class WhatsNewInVisionContentProvider {
  abstract val baseResourcePathInClassLoader: String
  abstract val visionJsonFileNames: List<String>

  /** The parsed files in the listed order; a file that is not on the class path is an error. */
  fun getContent(): List<JsonElement> = visionJsonFileNames.map { name ->
    val path = "$baseResourcePathInClassLoader/$name"
    val stream = javaClass.classLoader.getResourceAsStream(path) ?: error("No resource $path")
    Json.parseToJsonElement(stream.use { it.readBytes().decodeToString() })
  }
}

// Stand-in for the rd IDE protocol's common models (host code, not served): icons, project ids,
// file transfers, and the solution model that a project's protocol extensions hang off.
package com.jetbrains.rd.ide.model

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** An icon by its path in the host's icon set. */
data class IconModel(val path: String)

data class RdProjectId(val value: String)

/** A file transfer between client and host, known by [id]. */
data class FileTransmissionRequest(val name: String, val id: UUID)

/** A project's protocol model: each extension model is created once, on first request. */
class Solution {
  private val extensions = ConcurrentHashMap<Class<*>, Any>()

  fun <T : Any> getOrCreateExtension(clazz: Class<T>, create: () -> T): T = clazz.cast(extensions.computeIfAbsent(clazz) { create() })
}

// Stand-in for the rd IDE protocol's common models (host code, not served): icons, project ids, and
// the solution model that a project's protocol extensions hang off.
package com.jetbrains.rd.ide.model

import java.util.concurrent.ConcurrentHashMap

/** The text of a model icon: the path or description of the icon it stands for. */
data class IconModel(val description: String)

data class RdProjectId(val value: String)

/** A project's protocol model: each extension model is created once, on first request. */
class Solution(val projectId: RdProjectId?) {
  private val extensions = ConcurrentHashMap<Class<*>, Any>()

  fun <T : Any> getOrCreateExtension(clazz: Class<T>, create: () -> T): T = clazz.cast(extensions.computeIfAbsent(clazz) { create() })
}

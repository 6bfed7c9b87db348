// Stand-in for the IDE platform's extension points (host code, not served): the extensions that
// plugin descriptors register under a point's name, created on first request.
package com.intellij.openapi.extensions

import com.intellij.openapi.application.ApplicationManager

class ExtensionPointName<T : Any>(val name: String) {
  @Suppress("UNCHECKED_CAST")
  val extensionList: List<T>
    get() = ExtensionRegistry.extensions(name) as List<T>

  /** The first extension that [predicate] accepts. */
  fun findFirstSafe(predicate: (T) -> Boolean): T? = extensionList.firstOrNull(predicate)
}

object ExtensionRegistry {
  private val implementations = LinkedHashMap<String, MutableList<String>>()
  private val created = HashMap<String, List<Any>>()

  @Synchronized
  fun register(pointName: String, implementation: String) {
    implementations.getOrPut(pointName) { ArrayList() }.add(implementation)
    created.remove(pointName)
  }

  @Synchronized
  fun pointNames(): List<String> = implementations.keys.toList()

  @Synchronized
  fun extensions(pointName: String): List<Any> = created.getOrPut(pointName) {
    val application = ApplicationManager.getApplication()
    implementations[pointName].orEmpty().map { application.instantiate(Class.forName(it)) }
  }
}

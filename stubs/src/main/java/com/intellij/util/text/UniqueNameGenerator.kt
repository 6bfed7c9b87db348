// Stand-in for the IDE platform's unique name generator (host code, not served).
package com.intellij.util.text

class UniqueNameGenerator {
  private val used = HashSet<String>()

  /** [name], or [name] with the first free number appended. */
  fun generateUniqueName(name: String): String {
    var candidate = name
    var index = 1
    while (!used.add(candidate)) candidate = name + index++
    return candidate
  }
}

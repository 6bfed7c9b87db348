// Stand-in for the rd framework's pretty printer (host code, not served): a model's public
// properties, one per line.
package com.jetbrains.rd.util.string

fun Any.printToString(): String = buildString {
  append(this@printToString.javaClass.simpleName).append(" (\n")
  for (getter in this@printToString.javaClass.methods.filter { it.parameterCount == 0 && it.name.startsWith("get") && it.name != "getClass" }
    .sortedBy { it.name }) {
    append("  ").append(getter.name.removePrefix("get").replaceFirstChar { it.lowercase() }).append(" = ")
      .append(runCatching { getter.invoke(this@printToString) }.getOrNull()).append('\n')
  }
  append(')')
}

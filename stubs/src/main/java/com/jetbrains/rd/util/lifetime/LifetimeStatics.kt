// Stand-in for the rd framework's scoped lifetime helper (host code, not served).
package com.jetbrains.rd.util.lifetime

/** Runs [block] with a new lifetime that ends when the block returns. */
inline fun <T> Lifetime.Companion.using(block: (Lifetime) -> T): T {
  val definition = LifetimeDefinition()
  try {
    return block(definition)
  }
  finally {
    definition.terminate()
  }
}

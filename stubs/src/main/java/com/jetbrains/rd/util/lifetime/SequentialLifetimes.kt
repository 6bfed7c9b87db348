// Stand-in for the rd framework's sequences of lifetimes (host code, not served).
package com.jetbrains.rd.util.lifetime

/** Lifetimes nested in [parent], one at a time: [next] ends the current one and starts another. */
class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition? = null

  @Synchronized
  fun next(): LifetimeDefinition {
    current?.terminate()
    return parent.createNested().also { current = it }
  }
}

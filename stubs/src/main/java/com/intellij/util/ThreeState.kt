// Stand-in for the IDE platform's three-valued answer (host code, not served).
package com.intellij.util

enum class ThreeState { YES, NO, UNSURE }

/** Gives a value on request. */
fun interface Producer<T> {
  fun produce(): T
}

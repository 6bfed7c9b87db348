// Stand-in for the IDE platform's pointers (host code, not served): a reference that survives
// changes and gives its target back while the target is valid.
package com.intellij.model

fun interface Pointer<T : Any> {
  fun dereference(): T?

  companion object {
    @JvmStatic
    fun <T : Any> hardPointer(value: T): Pointer<T> = Pointer { value }
  }
}

/*
 * Holds a helper that wraps one element in a read-only set.
 */
package com.intellij.database.util.common

object CollectionFun {
  @JvmStatic
  fun <T> asSingleSet(element: T): Set<T> = setOf(element)
}

// Stand-in for the IDE platform's JBIterable (host code, not served): a lazy iterable with the
// filtering steps the code uses.
package com.intellij.util.containers

class JBIterable<E> private constructor(private val items: Sequence<E>) : Iterable<E> {
  override fun iterator(): Iterator<E> = items.iterator()

  fun skip(count: Int): JBIterable<E> = JBIterable(items.drop(count))

  fun filter(condition: (E) -> Boolean): JBIterable<E> = JBIterable(items.filter(condition))

  fun find(condition: (E) -> Boolean): E? = items.firstOrNull(condition)

  fun first(): E? = items.firstOrNull()

  companion object {
    @JvmStatic
    fun <E> from(items: Iterable<E>): JBIterable<E> = JBIterable(items.asSequence())

    @JvmStatic
    fun <E> generate(first: E?, next: (E) -> E?): JBIterable<E> = JBIterable(generateSequence(first, next))
  }
}

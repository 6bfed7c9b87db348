/*
 * Walks range highlighters in document order by sorting a copy of them and stepping through it by
 * index; start, end and the attribute keys are read from the highlighter at that index.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter

/** Walks highlighters in document order: by start, then by end. */
interface THighlighterIterator<T> {
  fun atEnd(): Boolean
  val start: Int
  val end: Int
  val current: T
  val textAttributesKeys: Array<TextAttributesKey>?
  fun advance()
  fun dispose() {}
}

/** Walks range highlighters, sorted into document order. */
class RangeHighlighterIterator(highlighters: Collection<RangeHighlighter>) : THighlighterIterator<RangeHighlighter> {
  /**
   * Ties on start are broken by end, so 5..9 and 5..7 are walked as 5..7, then 5..9.
   */
  private val sorted = highlighters.sortedWith(compareBy({ it.startOffset }, { it.endOffset }))
  private var index = 0

  override fun atEnd(): Boolean = index >= sorted.size
  /**
   * Reading this, or start, end or the keys, once atEnd() is true throws an index-out-of-bounds
   * error.
   */
  override val current: RangeHighlighter get() = sorted[index]
  override val start: Int get() = current.startOffset
  override val end: Int get() = current.endOffset
  override val textAttributesKeys: Array<TextAttributesKey>? get() = current.textAttributesKeys

  override fun advance() {
    index++
  }
}

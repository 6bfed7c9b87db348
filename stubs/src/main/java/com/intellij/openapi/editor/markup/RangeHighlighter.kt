// Stand-in for the IDE platform's range highlighters (host code, not served): a marked text range.
package com.intellij.openapi.editor.markup

import com.intellij.openapi.util.UserDataHolder

interface RangeHighlighter : UserDataHolder {
  val startOffset: Int
  val endOffset: Int
}

/** A highlighter of the text range [startOffset] to [endOffset]. */
class RangeHighlighterImpl(override val startOffset: Int, override val endOffset: Int) : com.intellij.openapi.util.UserDataHolderBase(), RangeHighlighter

/*
 * Compares two streams of highlighters in one merge pass over their start and end offsets, and
 * returns the old entries to drop and the new ones to add. Both iterators are fully consumed by
 * the diff. toList drains a single iterator into a list.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData

/**
 * Stores attribute keys on a highlighter through its user data; reads give null until a value is
 * set.
 */
var RangeHighlighter.textAttributesKeys: Array<TextAttributesKey>? by userData()

fun <TOld, TNew> calculateDiff(
    `old`: THighlighterIterator<TOld>,
    iterator: THighlighterIterator<TNew>
): Pair<List<TOld>, List<TNew>> {
    val removed = ArrayList<TOld>()
    val added = ArrayList<TNew>()

    while (!`old`.atEnd() || !iterator.atEnd()) {
        // old highlighters starting before the current new one are gone
        while (!`old`.atEnd() && (iterator.atEnd() || `old`.start < iterator.start)) {
            removed.add(`old`.current)
            `old`.advance()
        }

        // new highlighters ending before the current old one are added
        while (!iterator.atEnd() && (`old`.atEnd() || `old`.end > iterator.end)) {
            added.add(iterator.current)
            iterator.advance()
        }

        // Once one side has ended, the next outer pass drains the rest of the other side through
        // the inner loops.
        if (`old`.atEnd() || iterator.atEnd()) continue

        // For example, old and new both at 5..10 with equal keys are kept; a key change at the
        // same range replaces the highlighter.
        if (!(`old`.start == iterator.start && `old`.end == iterator.end && `old`.textAttributesKeys contentEquals iterator.textAttributesKeys)) {
            removed.add(`old`.current)
            added.add(iterator.current)
        }

        iterator.advance()
        `old`.advance()
    }

    assert(`old`.atEnd() && iterator.atEnd())
    return removed to added
}

fun <T> THighlighterIterator<T>.toList(): List<T> =
    try {
        val list = ArrayList<T>()
        while (!atEnd()) {
            list.add(current)
            advance()
        }
        list
    } finally {
        dispose()
    }

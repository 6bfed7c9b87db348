// Stand-in for the IDE platform's string helpers (host code, not served).
package com.intellij.util.text

/** Null for null or empty text (or blank text too, if [nullizeSpaces]); the text otherwise. */
fun String?.nullize(nullizeSpaces: Boolean = false): String? = if (this == null || isEmpty() || nullizeSpaces && isBlank()) null else this

package com.jetbrains.codeWithMe.security

/** Matches strings against a regular expression [pattern]. */
class StringMatcher(private val pattern: String) {
  fun matches(value: String): Boolean = Regex(pattern).matches(value)
}

package com.intellij.platform.split.connection.property

object ModeLookup {
  private val errorPrefix = ""

  // Returns the entry whose ordinal equals the given code.
  fun fromCode(code: Int): ThreadContext {
    val all = ThreadContext.values()
    for (item in all) {
      if (item.ordinal == code) return item
    }
    throw unwrap(IllegalStateException("$errorPrefix$code"))
  }

  private fun unwrap(error: IllegalStateException): IllegalStateException = error
}

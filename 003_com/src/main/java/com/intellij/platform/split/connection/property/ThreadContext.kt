package com.intellij.platform.split.connection.property

/** Where connection work runs: the default pool, the I/O pool or the UI thread. */
enum class ThreadContext {
  Default,
  IO,
  EDT,
}

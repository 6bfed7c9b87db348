// Stand-in for the IDE platform's small utilities (host code, not served): computations, callbacks
// and the operating system.
package com.intellij.openapi.util

fun interface Computable<T> {
  fun compute(): T
}

class ActionCallback {
  var isDone: Boolean = false
    private set

  var isRejected: Boolean = false
    private set

  fun setDone(): ActionCallback = apply { isDone = true }

  fun setRejected(): ActionCallback = apply { isRejected = true }

  companion object {
    @JvmField
    val DONE: ActionCallback = ActionCallback().setDone()

    @JvmField
    val REJECTED: ActionCallback = ActionCallback().setRejected()
  }
}

object SystemInfoRt {
  private val osName = System.getProperty("os.name").lowercase()

  @JvmField
  val isWindows: Boolean = osName.startsWith("windows")

  @JvmField
  val isUnix: Boolean = !isWindows
}

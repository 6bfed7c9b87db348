// Stand-in for the IDE platform's action callback (host code, not served): an outcome to come, done
// or rejected.
package com.intellij.openapi.util

import java.util.concurrent.CompletableFuture

class ActionCallback {
  private val outcome = CompletableFuture<Boolean>()

  val isDone: Boolean get() = outcome.getNow(false)
  val isRejected: Boolean get() = outcome.isDone && !outcome.getNow(true)

  fun setDone(): ActionCallback = apply { outcome.complete(true) }

  fun setRejected(): ActionCallback = apply { outcome.complete(false) }

  companion object {
    @JvmField
    val DONE: ActionCallback = ActionCallback().setDone()

    @JvmField
    val REJECTED: ActionCallback = ActionCallback().setRejected()
  }
}

// Stand-in for the IDE platform's progress reporting (host code, not served): a reporter counts the
// steps done; the stand-in shows no progress indicator.
package com.intellij.platform.util.progress

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class ProgressReporter internal constructor(val size: Int) {
  private val done = AtomicInteger()

  val stepsDone: Int get() = done.get()

  suspend fun <T> itemStep(text: String? = null, action: suspend () -> T): T = action().also { done.incrementAndGet() }
}

suspend fun <T> reportProgress(size: Int, action: suspend (ProgressReporter) -> T): T = action(ProgressReporter(size))

suspend fun <T> indeterminateStep(text: String?, action: suspend CoroutineScope.() -> T): T = coroutineScope(action)

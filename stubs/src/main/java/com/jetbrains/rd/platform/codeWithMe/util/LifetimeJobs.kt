// Stand-in for the rd platform's lifetime-bound jobs and thread helpers (host code, not served).
package com.jetbrains.rd.platform.codeWithMe.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs [block] until it ends. When the lifetime ends, [onCancel] asks the job to stop, the
 * termination waits up to [timeout] for it, and then cancels it.
 */
fun Lifetime.launchAndJoinOnTerminationWithSoftCancellation(
  name: String,
  timeout: Duration,
  onCancel: (Job) -> Unit,
  context: CoroutineContext = EmptyCoroutineContext,
  block: suspend CoroutineScope.() -> Unit,
): Job {
  val job = CoroutineScope(SupervisorJob() + context + CoroutineName(name)).launch(block = block)
  onTermination {
    onCancel(job)
    runBlocking { withTimeoutOrNull(timeout) { job.join() } ?: job.cancel() }
  }
  return job
}

object ThreadUtil {
  /** Waits a moment for [thread] to end, then interrupts it and waits again. */
  @JvmStatic
  fun gracefullyJoinThread(thread: Thread) {
    thread.join(500)
    if (thread.isAlive) {
      thread.interrupt()
      thread.join(500)
    }
  }
}

// Stand-in for the rd framework's tasks and calls (host code, not served). A call is answered by the
// handler that the other side of the protocol sets; starting it runs that handler with a lifetime of
// its own (nested in the caller's) and hands on the task it returns.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred

/** The pending or finished result of a call. */
class RdTask<T> {
  private val result = CompletableDeferred<T>()

  val isCompleted: Boolean get() = result.isCompleted

  fun set(value: T) {
    result.complete(value)
  }

  fun setFailure(error: Throwable) {
    result.completeExceptionally(error)
  }

  suspend fun await(): T = result.await()

  /** Calls [handler] once the result is there. */
  fun adviseResult(handler: (RdTaskResult<T>) -> Unit) {
    result.invokeOnCompletion { error ->
      handler(when (error) {
        null -> RdTaskResult.Success(@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class) result.getCompleted())
        is CancellationException -> RdTaskResult.Cancelled()
        else -> RdTaskResult.Fault(error)
      })
    }
  }

  companion object {
    @JvmStatic
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
  }
}

class RdCall<TReq, TRes> {
  @Volatile
  private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null

  @Volatile
  private var handlerScheduler: IScheduler? = null

  /** Answers each request with the task that [handler] returns. */
  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handler = handler
  }

  /** Answers each request at once with what [handler] returns. */
  fun set(handler: (TReq) -> TRes) {
    this.handler = { _, request -> RdTask.fromResult(handler(request)) }
  }

  /** Answers each request with the task that [handler] returns, run on [handlerScheduler] when one is given. */
  fun set(cancellationScheduler: IScheduler?, handlerScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handlerScheduler = handlerScheduler
    this.handler = handler
  }

  /** Sends [request]; the task ends when the answer comes or fails, or is cancelled when [lifetime] ends first. */
  fun start(lifetime: Lifetime, request: TReq): RdTask<TRes> {
    val task = RdTask<TRes>()
    val answer = handler ?: return task.also { it.setFailure(IllegalStateException("No handler answers this call")) }
    val callLifetime = lifetime.createNested()
    callLifetime.onTermination { task.setFailure(CancellationException("The call's lifetime ended")) }
    if (callLifetime.terminated) return task
    val run = {
      try {
        answer(callLifetime, request).adviseResult { result ->
          when (result) {
            is RdTaskResult.Success -> task.set(result.value)
            is RdTaskResult.Cancelled -> task.setFailure(CancellationException("The call was cancelled"))
            is RdTaskResult.Fault -> task.setFailure(result.error)
          }
          callLifetime.terminate()
        }
      }
      catch (e: Throwable) {
        task.setFailure(e)
      }
    }
    handlerScheduler?.queue(run) ?: run()
    return task
  }

  /** Sends [request] and calls [handler] on [scheduler] with the result. */
  fun startAndAdviseOn(lifetime: Lifetime, scheduler: IScheduler, request: TReq, handler: (RdTaskResult<TRes>) -> Unit) {
    start(lifetime, request).adviseResult { result -> scheduler.queue { handler(result) } }
  }

  suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes = start(lifetime, request).await()

  suspend fun startSuspending(request: TReq): TRes {
    val lifetime = LifetimeDefinition()
    try {
      return startSuspending(lifetime, request)
    }
    finally {
      lifetime.terminate()
    }
  }
}

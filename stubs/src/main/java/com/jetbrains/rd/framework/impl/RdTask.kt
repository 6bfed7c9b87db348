// Stand-in for the rd framework's tasks and calls (host code, not served). A call is answered by the
// handler that the other side of the protocol sets; starting it runs that handler with a lifetime of
// its own and waits for the task it returns.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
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

  companion object {
    @JvmStatic
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
  }
}

class RdCall<TReq, TRes> {
  @Volatile
  private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null

  /** Answers each request with the task that [handler] returns. */
  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handler = handler
  }

  /** Answers each request at once with what [handler] returns. */
  fun set(handler: (TReq) -> TRes) {
    this.handler = { _, request -> RdTask.fromResult(handler(request)) }
  }

  suspend fun startSuspending(request: TReq): TRes {
    val answer = handler ?: throw IllegalStateException("No handler answers this call")
    val lifetime = LifetimeDefinition()
    try {
      return answer(lifetime, request).await()
    }
    finally {
      lifetime.terminate()
    }
  }
}

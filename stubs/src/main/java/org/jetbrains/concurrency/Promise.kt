// Stand-in for the IDE platform's promises (host code, not served): a result that is there or not
// yet, or an error, with handlers for either.
package org.jetbrains.concurrency

import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture

open class Promise<T> internal constructor(val future: CompletableFuture<T>) {
  val isSucceeded: Boolean get() = future.isDone && !future.isCompletedExceptionally

  fun onSuccess(handler: (T) -> Unit): Promise<T> = apply { future.whenComplete { result, error -> if (error == null) handler(result) } }

  fun onError(handler: (Throwable) -> Unit): Promise<T> = apply {
    future.whenComplete { _, error -> if (error != null) handler(error.cause ?: error) }
  }
}

/** A promise that whoever holds it resolves or rejects. */
class AsyncPromise<T> : Promise<T>(CompletableFuture()) {
  fun setResult(result: T) {
    future.complete(result)
  }

  fun setError(error: Throwable) {
    future.completeExceptionally(error)
  }
}

@Suppress("UNCHECKED_CAST")
fun <T> resolvedPromise(): Promise<T> = Promise(CompletableFuture.completedFuture<Any?>(null) as CompletableFuture<T>)

object Promises {
  @JvmStatic
  fun <T> resolvedPromise(result: T): Promise<T> = Promise(CompletableFuture.completedFuture(result))

  @JvmStatic
  fun <T> rejectedPromise(error: Throwable = IllegalStateException("rejected")): Promise<T> = Promise(CompletableFuture.failedFuture(error))

  @JvmStatic
  fun <T> cancelledPromise(): Promise<T> = rejectedPromise(CancellationException())
}

// Stand-in for the IDE platform's promises (host code, not served): a result to come, or an error,
// with handlers for either.
package org.jetbrains.concurrency

import java.util.concurrent.CompletableFuture

interface Promise<T> {
  fun onSuccess(handler: (T) -> Unit): Promise<T>

  fun onError(handler: (Throwable) -> Unit): Promise<T>
}

/** A promise that whoever holds it resolves or rejects. */
class AsyncPromise<T> : Promise<T> {
  private val future = CompletableFuture<T>()

  fun setResult(result: T) {
    future.complete(result)
  }

  fun setError(error: Throwable) {
    future.completeExceptionally(error)
  }

  override fun onSuccess(handler: (T) -> Unit): Promise<T> = apply { future.whenComplete { result, error -> if (error == null) handler(result) } }

  override fun onError(handler: (Throwable) -> Unit): Promise<T> = apply {
    future.whenComplete { _, error -> if (error != null) handler(error.cause ?: error) }
  }
}

object Promises {
  @JvmStatic
  fun <T> resolvedPromise(result: T): Promise<T> = AsyncPromise<T>().apply { setResult(result) }

  @JvmStatic
  fun <T> rejectedPromise(error: Throwable = IllegalStateException("rejected")): Promise<T> = AsyncPromise<T>().apply { setError(error) }

  @JvmStatic
  fun <T> cancelledPromise(): Promise<T> = rejectedPromise(java.util.concurrent.CancellationException())
}

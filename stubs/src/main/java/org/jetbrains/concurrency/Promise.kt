// Stand-in for the IDE platform's promises (host code, not served): a result that is there or not yet.
package org.jetbrains.concurrency

import java.util.concurrent.CompletableFuture

class Promise<T> internal constructor(val future: CompletableFuture<T>) {
  val isSucceeded: Boolean get() = future.isDone && !future.isCompletedExceptionally
}

@Suppress("UNCHECKED_CAST")
fun <T> resolvedPromise(): Promise<T> = Promise(CompletableFuture.completedFuture<Any?>(null) as CompletableFuture<T>)

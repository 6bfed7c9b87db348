// Stand-in for the IDE platform's read actions (host code, not served): write-intent read actions
// and non-blocking read actions. The stand-in platform has no read-write lock: code runs where it is called.
package com.intellij.openapi.application

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import javax.swing.SwingUtilities

fun <T> writeIntentReadAction(action: () -> T): T = action()

object ReadAction {
  @JvmStatic
  fun <T> nonBlocking(computation: Callable<T>): NonBlockingReadAction<T> = NonBlockingReadAction(computation)
}

/** A read computation run on an executor; it is dropped when a disposable expires or a condition holds. */
class NonBlockingReadAction<T> internal constructor(private val computation: Callable<T>) {
  private val expirations = ArrayList<() -> Boolean>()
  private var uiThreadAction: ((T) -> Unit)? = null

  fun withDocumentsCommitted(project: Project): NonBlockingReadAction<T> = this

  fun inSmartMode(project: Project): NonBlockingReadAction<T> = this

  fun expireWith(disposable: Disposable): NonBlockingReadAction<T> = apply { expirations.add { Disposer.isDisposed(disposable) } }

  fun expireWhen(condition: () -> Boolean): NonBlockingReadAction<T> = apply { expirations.add(condition) }

  fun finishOnUiThread(state: ModalityState, action: (T) -> Unit): NonBlockingReadAction<T> = apply { uiThreadAction = action }

  private fun expired() = expirations.any { it() }

  fun submit(executor: Executor): CompletableFuture<T> {
    val future = CompletableFuture<T>()
    executor.execute {
      if (expired()) return@execute run { future.cancel(false) }
      val result = try {
        computation.call()
      }
      catch (e: Throwable) {
        return@execute run { future.completeExceptionally(e) }
      }
      val finish = uiThreadAction ?: return@execute run { future.complete(result) }
      SwingUtilities.invokeLater {
        if (expired()) future.cancel(false) else { finish(result); future.complete(result) }
      }
    }
    return future
  }
}

// Stand-in for the IDE platform's general utilities (host code, not served): functional interfaces,
// the application, alarms (delayed requests on the event dispatch thread that end with
// their disposable) and component-tree UI updates.
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.util.Disposer
import java.awt.Component
import javax.swing.SwingUtilities
import javax.swing.Timer
import kotlinx.coroutines.Job

fun interface Consumer<T> {
  fun consume(t: T)
}

fun interface Function<Param, Result> {
  fun `fun`(param: Param): Result
}

fun interface Processor<T> {
  fun process(t: T): Boolean
}

@JvmName("application")
fun getApplication(): ApplicationImpl = ApplicationManager.getApplication()

/** Cancels this job when [disposable] is disposed. */
fun Job.cancelOnDispose(disposable: Disposable): Job = also { job ->
  val canceller = object : Disposable {
    override fun dispose() = job.cancel()
  }
  Disposer.register(disposable, canceller)
  job.invokeOnCompletion { Disposer.dispose(canceller) }
}

open class Alarm(private val parent: Disposable) : Disposable {
  private val timers = ArrayList<Timer>()

  init {
    Disposer.register(parent, this)
  }

  val isDisposed: Boolean get() = Disposer.isDisposed(this)

  /** Runs [request] on the event dispatch thread after [delayMillis], unless the alarm is disposed first. */
  fun addRequest(request: Runnable, delayMillis: Int) = addRequest({ request.run() }, delayMillis, null)

  fun addRequest(request: () -> Unit, delayMillis: Int, modalityState: ModalityState?) {
    if (isDisposed) return
    val timer = Timer(delayMillis) { if (!isDisposed) request() }
    timer.isRepeats = false
    synchronized(timers) { timers.add(timer) }
    timer.start()
  }

  override fun dispose() {
    synchronized(timers) {
      timers.forEach { it.stop() }
      timers.clear()
    }
  }
}

object IJSwingUtilities {
  @JvmStatic
  fun updateComponentTreeUI(component: Component?) {
    if (component != null) SwingUtilities.updateComponentTreeUI(component)
  }
}

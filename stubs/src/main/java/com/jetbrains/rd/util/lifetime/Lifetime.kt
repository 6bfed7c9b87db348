// Stand-in for the rd framework's lifetimes (host code, not served). A lifetime is alive until its
// definition terminates it; termination runs the registered actions in reverse order, terminates
// the nested lifetimes first and cancels the lifetime's coroutine scope. Eternal never ends.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class Lifetime internal constructor(private val eternal: Boolean) {
  private val actions = ArrayList<() -> Unit>()
  private var scope: CoroutineScope? = null

  @Volatile
  var terminated: Boolean = false
    private set

  /** A scope whose coroutines are cancelled when this lifetime ends. */
  val coroutineScope: CoroutineScope
    get() = synchronized(actions) {
      scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Default).also {
        scope = it
        if (terminated) it.cancel()
      }
    }

  /** Runs [action] when this lifetime ends, or at once if it has ended. */
  fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  /** Registers [action] for this lifetime's end; false (and nothing registered) if it has ended. */
  fun onTerminationIfAlive(action: () -> Unit): Boolean = synchronized(actions) {
    if (terminated) return false
    if (!eternal) actions.add(action)
    true
  }

  /** Runs [opening] and registers [terminationAction] if this lifetime is alive; null otherwise. */
  fun <T> bracketIfAlive(opening: () -> T, terminationAction: () -> Unit): T? {
    if (terminated) return null
    val result = opening()
    if (!onTerminationIfAlive(terminationAction)) {
      terminationAction()
      return null
    }
    return result
  }

  /** Runs [opening] and registers [terminationAction] for this lifetime's end; fails if the lifetime has ended. */
  fun <T> bracketOrThrow(opening: () -> T, terminationAction: () -> Unit): T =
    bracketIfAlive(opening, terminationAction) ?: throw IllegalStateException("The lifetime has ended")

  /** A lifetime that ends when this one ends, or earlier through its own definition. */
  fun createNested(): LifetimeDefinition {
    val nested = LifetimeDefinition()
    val terminateNested: () -> Unit = { nested.terminate() }
    if (!onTerminationIfAlive(terminateNested)) nested.terminate()
    else nested.onTermination { synchronized(actions) { actions.remove(terminateNested) } }
    return nested
  }

  protected fun doTerminate(): Boolean {
    val toRun = synchronized(actions) {
      if (terminated || eternal) return false
      terminated = true
      actions.toList().also { actions.clear() }
    }
    scope?.cancel()
    for (action in toRun.asReversed()) action()
    return true
  }

  companion object {
    @JvmField
    val Eternal: Lifetime = Lifetime(true)

    val eternal: Lifetime get() = Eternal
  }
}

/** The definition that ends a lifetime: [terminate] ends it and its nested lifetimes. */
class LifetimeDefinition : Lifetime(false) {
  val lifetime: Lifetime get() = this

  /** Ends the lifetime; false if it had already ended. */
  fun terminate(supportsTerminationUnderExecuting: Boolean = false): Boolean = doTerminate()
}

val Lifetime.isAlive: Boolean get() = !terminated

val Lifetime.isNotAlive: Boolean get() = terminated

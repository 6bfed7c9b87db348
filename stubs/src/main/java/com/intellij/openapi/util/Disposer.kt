// Stand-in for the IDE platform's Disposer (host code, not served): a tree of disposables; disposing
// one disposes its children first, each once.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable
import java.util.Collections
import java.util.IdentityHashMap
import java.util.WeakHashMap

object Disposer {
  private val children = IdentityHashMap<Disposable, MutableList<Disposable>>()
  private val disposed = Collections.newSetFromMap(WeakHashMap<Disposable, Boolean>())

  @JvmStatic
  fun newDisposable(): Disposable = newDisposable("newDisposable")

  @JvmStatic
  fun newDisposable(name: String): Disposable = object : Disposable {
    override fun dispose() {}
    override fun toString(): String = name
  }

  /** Disposes [child] when [parent] is disposed (at once if it already is). */
  @JvmStatic
  fun register(parent: Disposable, child: Disposable) {
    val parentDisposed = synchronized(this) {
      if (parent in disposed) true else false.also { children.getOrPut(parent) { ArrayList() }.add(child) }
    }
    if (parentDisposed) dispose(child)
  }

  @JvmStatic
  fun isDisposed(disposable: Disposable): Boolean = synchronized(this) { disposable in disposed }

  @JvmStatic
  fun dispose(disposable: Disposable) {
    val toDispose = synchronized(this) {
      if (!disposed.add(disposable)) return
      children.remove(disposable).orEmpty()
    }
    toDispose.asReversed().forEach { dispose(it) }
    disposable.dispose()
  }
}

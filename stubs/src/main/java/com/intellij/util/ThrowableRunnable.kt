// Stand-in for the IDE platform's ThrowableRunnable (host code, not served): a block of work that
// may throw the exception type it names.
package com.intellij.util

fun interface ThrowableRunnable<T : Throwable> {
  fun run()
}

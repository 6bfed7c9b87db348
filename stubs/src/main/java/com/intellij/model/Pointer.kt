// Stand-in for the IDE platform's pointer (host code, not served): a handle that gives back its
// target, or null once the target is gone.
package com.intellij.model

interface Pointer<T> {
  fun dereference(): T?
}

/*
 * Value source that reports by key whether its value is pending and returns it.
 */
package com.intellij.ide.remote2;

public interface BooleanSource<T> {
  boolean isPending(long key);

  T getValue(long key);
}

// Stand-in for the IDE platform's ThrowableComputable (host code, not served): a computation that
// may throw.
package com.intellij.openapi.util;

@FunctionalInterface
public interface ThrowableComputable<T, E extends Throwable> {
  T compute() throws E;
}

// Stand-in for the IDE platform's Ref (host code, not served): a holder of one value.
package com.intellij.openapi.util;

public final class Ref<T> {
  private T value;

  public T get() {
    return value;
  }

  public void set(T value) {
    this.value = value;
  }
}

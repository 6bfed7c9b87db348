/*
 * Holds one final value of type T, set in the constructor and returned as is by getValue.
 */
package com.intellij.ide.remote.session.state;

public class Property2<T> {
  private final T value;

  public Property2(T value) {
    this.value = value;
  }

  public T getValue() {
    return value;
  }
}

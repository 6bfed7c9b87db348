/*
 * Abstract generic class constructed around a delegate of type T.
 */
package com.intellij.ide.P.P.P.t;

public abstract class I<T> {
  protected I(T delegate) {}
}

/*
 * ComponentRef whose isDisposed returns false for every key unless an implementation overrides it.
 */
package com.intellij.account.model;

public interface ComponentRef {
  default boolean isDisposed(long key) { return false; }
}

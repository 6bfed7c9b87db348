package com.intellij.ide.remote;

/**
 * Constructed from any value object together with a long key.
 */
public class ValueHolder {
  public ValueHolder(Object value, long key) {}
}

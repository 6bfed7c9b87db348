package com.intellij.ide.remote;

import java.util.function.Supplier;

/**
 * Constructed from a Supplier; the Flags constructor takes one.
 */
public class ValueProvider {
  public ValueProvider(Supplier<?> supplier) {}
}

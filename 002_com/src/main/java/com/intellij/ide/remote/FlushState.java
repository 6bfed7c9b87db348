/*
 * Declares begin, taking a long key; Flags.getFlushState returns this type.
 */
package com.intellij.ide.remote;

public interface FlushState {
  void begin(long key);
}

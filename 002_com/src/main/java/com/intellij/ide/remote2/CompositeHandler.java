/*
 * Applies a boolean Option change keyed by a long and a char, and reloads settings by key.
 */
package com.intellij.ide.remote2;

public interface CompositeHandler {
  void applyChange(long keyHigh, Option option, boolean value, char keyLow);

  void reloadSettings(long key);
}

/*
 * PageTracker.registerPage returns this type; isChanged answers a boolean for a long key and char
 * part.
 */
package com.intellij.ide.remote;

public interface AddResult {
  boolean isChanged(long key, char keyPart);
}

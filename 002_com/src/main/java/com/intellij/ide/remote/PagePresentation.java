/*
 * Supplies a description string for a given long key.
 */
package com.intellij.ide.remote;

public interface PagePresentation {
  String getDescription(long key);
}

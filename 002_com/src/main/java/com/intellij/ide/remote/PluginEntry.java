/*
 * ReflectiveFailure that records the given Throwable as its cause through initCause during
 * construction.
 */
package com.intellij.ide.remote;

public class PluginEntry extends ReflectiveFailure {
  public PluginEntry(FileBackedItem item, Throwable cause) {
    initCause(cause);
  }
}

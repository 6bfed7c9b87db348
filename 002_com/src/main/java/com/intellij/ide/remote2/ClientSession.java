/*
 * Declares a single refresh method taking no arguments.
 */
package com.intellij.ide.remote2;

public interface ClientSession {
  void refresh();
}

/*
 * Checked exception whose message comes from the first constructor argument.
 */
package com.intellij.ide.remote2;

public class SessionNotFoundException extends Exception {
  public SessionNotFoundException(String message, long key) {
    super(message);
  }
}

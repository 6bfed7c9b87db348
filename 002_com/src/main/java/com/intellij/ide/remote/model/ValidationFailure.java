/*
 * Checked exception whose getMessage returns the message passed to its constructor.
 */
package com.intellij.ide.remote.model;

public class ValidationFailure extends Exception {
  public ValidationFailure(String message) {
    super(message);
  }
}

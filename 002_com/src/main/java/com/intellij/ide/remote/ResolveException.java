/*
 * Checked exception whose getMessage returns the message argument given at construction.
 */
package com.intellij.ide.remote;

public class ResolveException extends Exception {
  public ResolveException(long key, String title, String message) {
    super(message);
  }
}

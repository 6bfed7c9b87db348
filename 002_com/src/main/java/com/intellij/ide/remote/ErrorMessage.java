/*
 * Constructed from a message string and a long key.
 */
package com.intellij.ide.remote;

public class ErrorMessage {
  public ErrorMessage(String message, long key) {}
}

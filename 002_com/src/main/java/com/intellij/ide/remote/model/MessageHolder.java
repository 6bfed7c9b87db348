/*
 * Constructed from a single message string.
 */
package com.intellij.ide.remote.model;

public class MessageHolder {
  public MessageHolder(String message) {}
}

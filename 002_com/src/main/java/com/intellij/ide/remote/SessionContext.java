/*
 * Offers a static trace method that takes a marker string.
 */
package com.intellij.ide.remote;

public class SessionContext {
  public static void trace(String marker) {}
}

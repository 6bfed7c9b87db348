/*
 * Static token returns one shared string to every caller.
 */
package com.intellij.ide.consent;

public class FlowGuard {
  private static String token;
  public static String token() { return token; }
}

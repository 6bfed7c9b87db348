/*
 * Static current returns one shared token string.
 */
package com.intellij.ide.consent.support;

public class ControlToken {
  private static String current;
  public static String current() { return current; }
}

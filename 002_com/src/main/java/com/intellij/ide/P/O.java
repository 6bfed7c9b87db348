/*
 * P returns the shared static marker string, and t accepts a string value.
 */
package com.intellij.ide.P;

public class O {
  private static String marker;
  public static String P() { return marker; }
  public static void t(String value) {}
}

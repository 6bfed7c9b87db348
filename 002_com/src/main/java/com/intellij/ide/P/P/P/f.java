/*
 * Static t returns one shared mode string to every caller.
 */
package com.intellij.ide.P.P.P;

public class f {
  private static String mode;
  public static String t() { return mode; }
}

/*
 * Static P reads a shared boolean flag, and static t accepts a boolean.
 */
package com.intellij.ide.P.P.P.t;

public class P {
  private static boolean flag;
  public static boolean P() { return flag; }
  public static void t(boolean value) {}
}

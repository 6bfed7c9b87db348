/*
 * Static t returns the one shared text field, whatever key it is given.
 */
package com.intellij.ide.P;

public class L {
  private static String text;
  public static String t(String key, long keyPart) { return text; }
}

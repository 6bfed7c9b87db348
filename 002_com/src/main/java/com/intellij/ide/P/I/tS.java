/*
 * Static t_21 returns the shared int array itself, not a copy.
 */
package com.intellij.ide.P.I;

public class tS {
  private static int[] flags;
  public static int[] t_21() { return flags; }
}

/*
 * Static current returns the shared int array itself.
 */
package com.intellij.ide.licensing.results;

public class Flags {
  private static int[] current;
  public static int[] current() { return current; }
}

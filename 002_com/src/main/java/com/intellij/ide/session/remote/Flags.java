/*
 * Exposes one private static int array through the guard accessor.
 */
package com.intellij.ide.session.remote;

public class Flags {
  private static int[] guard;
  public static int[] guard() { return guard; }
}

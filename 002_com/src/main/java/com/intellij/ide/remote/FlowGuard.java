/*
 * Exposes one private static int array through the state accessor.
 */
package com.intellij.ide.remote;

public class FlowGuard {
  private static int[] state;
  public static int[] state() { return state; }
}

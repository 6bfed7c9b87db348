/*
 * Static current returns one shared string, unlike the int-array FlowState types.
 */
package com.intellij.ide.consent;

public class FlowState {
  private static String current;
  public static String current() { return current; }
}

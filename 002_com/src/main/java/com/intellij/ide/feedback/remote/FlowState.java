/*
 * Static current returns the shared int array itself, not a copy.
 */
package com.intellij.ide.feedback.remote;

public class FlowState {
  private static int[] current;
  public static int[] current() { return current; }
}

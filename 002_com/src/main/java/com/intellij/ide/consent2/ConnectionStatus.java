/*
 * Two connection states, plus static int flags shared by every caller; only controlFlag can be
 * set.
 */
package com.intellij.ide.consent2;

public enum ConnectionStatus {
  CONNECTED, CONNECTED_WITH_SNAPPING;
  private static int controlFlag;
  private static int branchFlag;
  public static int controlFlag() { return controlFlag; }
  public static void setControlFlag(int value) { controlFlag = value; }
  public static int branchFlag() { return branchFlag; }
}

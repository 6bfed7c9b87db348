/*
 * Two shared static ints, state and mode, each read through a static getter.
 */
package com.intellij.ide.consent.proxy;

public class ConnectionStatus {
  private static int state;
  private static int mode;
  public static int state() { return state; }
  public static int mode() { return mode; }
}

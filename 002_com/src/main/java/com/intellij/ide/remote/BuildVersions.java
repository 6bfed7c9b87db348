/*
 * Static holder whose current and getVersionCodes accessors return two private static int arrays.
 */
package com.intellij.ide.remote;

public class BuildVersions {
  private static int[] current;
  private static int[] versionCodes;
  public static int[] current() { return current; }
  public static int[] getVersionCodes() { return versionCodes; }
}

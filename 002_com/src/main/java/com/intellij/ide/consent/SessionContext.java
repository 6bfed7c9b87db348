/*
 * Two static strings, key and marker, each read through its own getter.
 */
package com.intellij.ide.consent;

public class SessionContext {
  private static String key;
  private static String marker;
  public static String getKey() { return key; }
  public static String getMarker() { return marker; }
}

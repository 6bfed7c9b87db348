/*
 * Static getKey returns one shared key string to every caller.
 */
package com.intellij.ide.consent;

public class NotificationHelper {
  private static String key;
  public static String getKey() { return key; }
}

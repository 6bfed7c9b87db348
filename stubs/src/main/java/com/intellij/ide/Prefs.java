// Stand-in for the IDE platform's Prefs (host code, not served): small values kept per user across
// starts, in the JDK's user preferences.
package com.intellij.ide;

import java.util.prefs.Preferences;

public final class Prefs {
  private static final Preferences NODE = Preferences.userNodeForPackage(Prefs.class);

  private Prefs() {}

  public static byte[] getByteArray(String key, byte[] defaultValue) {
    return NODE.getByteArray(key, defaultValue);
  }

  public static long getLong(String key, long defaultValue) {
    return NODE.getLong(key, defaultValue);
  }

  public static void putLong(String key, long value) {
    NODE.putLong(key, value);
  }

  public static void remove(String key) {
    NODE.remove(key);
  }
}

// Stand-in for the IDE platform's SystemInfo (host code, not served): the operating system, from
// the os.name property.
package com.intellij.openapi.util;

import java.util.Locale;

public final class SystemInfo {
  public static final boolean isWindows = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");

  private SystemInfo() {
  }
}

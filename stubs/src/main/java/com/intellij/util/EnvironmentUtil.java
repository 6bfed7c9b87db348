// Stand-in for the IDE platform's EnvironmentUtil (host code, not served): the environment variables.
package com.intellij.util;

public final class EnvironmentUtil {
  private EnvironmentUtil() {}

  public static String getValue(String name) {
    return System.getenv(name);
  }
}

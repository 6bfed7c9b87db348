/*
 * Generic key type with three static string accessors: version, marker and getMarker.
 */
package com.intellij.ide.remote2;

public class ProductInfo<T> {
  public static String version() {
    return null;
  }

  public static String marker() {
    return null;
  }

  public static String getMarker() {
    return null;
  }
}

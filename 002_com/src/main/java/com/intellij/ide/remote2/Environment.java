/*
 * Offers a static getMarker accessor declared to return a String.
 */
package com.intellij.ide.remote2;

public class Environment {
  public static String getMarker() {
    return null;
  }
}

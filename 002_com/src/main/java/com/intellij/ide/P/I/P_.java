/*
 * Checked exception that hands its message straight to Exception.
 */
package com.intellij.ide.P.I;

public class P_ extends Exception {
  public P_(String message) {
    super(message);
  }
}

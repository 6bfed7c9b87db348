// Stand-in for the embedded browser engine's Java API (host code, not served; the stand-in
// platform has no browser engine): a string passed by reference.
package org.cef.misc;

public class StringRef {
  private String value;

  public String get() { return value; }

  public void set(String value) { this.value = value; }
}

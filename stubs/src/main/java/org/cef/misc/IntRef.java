// Stand-in for the embedded browser engine's Java API (host code, not served; the stand-in
// platform has no browser engine): an int passed by reference.
package org.cef.misc;

public class IntRef {
  private int value;

  public int get() { return value; }

  public void set(int value) { this.value = value; }
}

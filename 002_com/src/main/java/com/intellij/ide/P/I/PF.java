/*
 * Class constructed from a single name string.
 */
package com.intellij.ide.P.I;

public class PF {
  public PF(String name) {}
}

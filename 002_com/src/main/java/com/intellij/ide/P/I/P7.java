/*
 * Class constructed from a single string code.
 */
package com.intellij.ide.P.I;

public class P7 {
  public P7(String code) {}
}

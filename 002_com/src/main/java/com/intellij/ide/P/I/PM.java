/*
 * Class constructed from any object value together with a long key.
 */
package com.intellij.ide.P.I;

public class PM {
  public PM(Object value, long key) {}
}

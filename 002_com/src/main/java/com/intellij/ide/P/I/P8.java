/*
 * Checked exception whose detail message is the given message.
 */
package com.intellij.ide.P.I;

public class P8 extends Exception {
  public P8(String message) {
    super(message);
  }
}

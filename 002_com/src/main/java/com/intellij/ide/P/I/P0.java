/*
 * Checked exception constructed from a long key and a Date.
 */
package com.intellij.ide.P.I;

import java.util.Date;

public class P0 extends Exception {
  public P0(long key, Date date) {}
}

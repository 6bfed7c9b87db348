/*
 * Checked exception constructed from a long key and a Date.
 */
package com.intellij.ide.remote.model;

import java.util.Date;

public class DateResult extends Exception {
  public DateResult(long key, Date date) {}
}

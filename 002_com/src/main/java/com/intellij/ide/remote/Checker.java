/*
 * Constructed from a code, a start date, a long key, an end date and a flag.
 */
package com.intellij.ide.remote;

import java.util.Date;

public class Checker {
  public Checker(String code, Date start, long key, Date end, boolean flag) {}
}

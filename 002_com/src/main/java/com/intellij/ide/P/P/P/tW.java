/*
 * Abstract class constructed from a long key and an h outcome.
 */
package com.intellij.ide.P.P.P;

public abstract class tW {
  protected tW(long key, com.intellij.ide.P.P.h outcome) {}
}

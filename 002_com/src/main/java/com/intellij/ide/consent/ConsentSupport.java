/*
 * getInstance returns the single shared static instance field.
 */
package com.intellij.ide.consent;

public class ConsentSupport {
  private static ConsentSupport instance;
  public static ConsentSupport getInstance() { return instance; }
}

/*
 * Constructed from a single text string.
 */
package com.intellij.ide.remote.model;

public class TextHolder {
  public TextHolder(String text) {}
}

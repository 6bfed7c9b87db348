/*
 * Constructed from a code string, a long key and a char key part.
 */
package com.intellij.ide.remote;

public class DateParser {
  public DateParser(String code, long key, char keyPart) {}
}

/*
 * Constructed from a text, an icon, a long key and a names string.
 */
package com.intellij.ide.remote2;

import javax.swing.Icon;

public class LinkOption {
  public LinkOption(String text, Icon icon, long key, String names) {}
}

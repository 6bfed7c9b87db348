/*
 * Constructed from text, an Icon, a long key and a names string.
 */
package com.intellij.ide.remote2;

import javax.swing.Icon;

public class LinkNotification {
  public LinkNotification(String text, Icon icon, long key, String names) {}
}

/*
 * Plain class built from a ConsentPanel, not java.awt.event's ItemListener interface.
 */
package com.intellij.ide.consent2;

public class ItemListener {
  public ItemListener(ConsentPanel panel) {}
}

/*
 * Swing document listener constructed with a panel of type A. Swing calls insertUpdate and
 * removeUpdate on text edits, and changedUpdate when attributes change.
 */
package com.intellij.ide.P.P.t;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class I implements DocumentListener {
  public I(A panel) {}

  @Override
  public void insertUpdate(DocumentEvent e) {}

  @Override
  public void removeUpdate(DocumentEvent e) {}

  @Override
  public void changedUpdate(DocumentEvent e) {}
}

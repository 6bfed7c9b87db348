/*
 * Document listener for a ConsentPanel's text field. Swing calls insertUpdate and removeUpdate
 * when text is inserted or removed, and changedUpdate only when attributes change.
 */
package com.intellij.ide.consent2;

import com.intellij.ui.components.JBTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FieldDocumentListener implements DocumentListener {
  public FieldDocumentListener(ConsentPanel panel, JBTextField field) {}
  @Override public void insertUpdate(DocumentEvent e) {}
  @Override public void removeUpdate(DocumentEvent e) {}
  @Override public void changedUpdate(DocumentEvent e) {}
}

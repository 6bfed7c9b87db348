/*
 * Built from a ConsentPanel together with its editor pane, text field and button.
 */
package com.intellij.ide.consent2;

import com.intellij.ui.components.JBTextField;
import javax.swing.JButton;
import javax.swing.JEditorPane;

public class FieldValidator {
  public FieldValidator(ConsentPanel panel, JEditorPane pane, JBTextField field, JButton button) {}
}

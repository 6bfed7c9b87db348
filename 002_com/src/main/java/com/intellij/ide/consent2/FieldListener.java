/*
 * Class constructed from a ConsentPanel and one JBTextField.
 */
package com.intellij.ide.consent2;

import com.intellij.ui.components.JBTextField;

public class FieldListener {
  public FieldListener(ConsentPanel panel, JBTextField field) {}
}

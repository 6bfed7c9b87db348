/*
 * KeyAdapter constructed with a ConsentPanel and one of its text fields.
 */
package com.intellij.ide.consent2;

import com.intellij.ui.components.JBTextField;
import java.awt.event.KeyAdapter;

public class EnterKeyListener extends KeyAdapter {
  public EnterKeyListener(ConsentPanel panel, JBTextField field) {}
}

/*
 * JButton subclass constructed with a ConsentPanel.
 */
package com.intellij.ide.consent2;

import javax.swing.JButton;

public class IconButton extends JButton {
  public IconButton(ConsentPanel panel) {}
}

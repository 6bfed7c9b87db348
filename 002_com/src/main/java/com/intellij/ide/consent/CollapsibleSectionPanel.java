/*
 * JPanel that offers a setIcon method taking a Swing Icon.
 */
package com.intellij.ide.consent;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JComponent;

public class CollapsibleSectionPanel extends JPanel {
  public void setIcon(Icon icon) {
  }
}

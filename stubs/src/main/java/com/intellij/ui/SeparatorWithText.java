// Stand-in for the IDE platform's SeparatorWithText (host code, not served): a caption between two
// lines.
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SeparatorWithText extends JLabel {
  public SeparatorWithText() {
    setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, getForeground()));
  }

  public void setCaption(String text) {
    setText(text);
  }

  public void setCaptionCentered(boolean centered) {
    setHorizontalAlignment(centered ? SwingConstants.CENTER : SwingConstants.LEADING);
  }
}

// Stand-in for the IDE platform's JBDimension (host code, not served): a plain dimension (the
// stand-in platform draws at scale 1).
package com.intellij.util.ui;

import java.awt.Dimension;

public class JBDimension extends Dimension {
  public JBDimension(int width, int height) {
    super(width, height);
  }
}

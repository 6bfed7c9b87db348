/*
 * Class constructed from a ConsentPanel and a JBBox.
 */
package com.intellij.ide.consent2;

import com.intellij.ui.components.JBBox;

public class BoxListener {
  public BoxListener(ConsentPanel panel, JBBox box) {}
}

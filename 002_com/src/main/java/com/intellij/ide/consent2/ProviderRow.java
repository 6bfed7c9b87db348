/*
 * JBBox whose axis is passed straight to the superclass constructor.
 */
package com.intellij.ide.consent2;

import com.intellij.ui.components.JBBox;

public class ProviderRow extends JBBox {
  public ProviderRow(int axis) { super(axis); }
}

/*
 * JPanel built from a plugin list cell renderer and a layout manager.
 */
package com.intellij.ide.consent;

import java.awt.LayoutManager;
import javax.swing.JPanel;

public class CellPanel extends JPanel {
  public CellPanel(PluginListCellRenderer renderer, LayoutManager layout) {}
}

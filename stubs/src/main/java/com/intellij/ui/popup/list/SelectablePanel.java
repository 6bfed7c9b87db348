// Stand-in for the IDE platform's SelectablePanel (host code, not served): a panel around a list
// row that paints its selection as a rounded rectangle in the selection colour.
package com.intellij.ui.popup.list;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SelectablePanel extends JPanel {
  private Color selectionColor;
  private int selectionArc;
  private Insets selectionInsets = new Insets(0, 0, 0, 0);

  private SelectablePanel() {
    super(new BorderLayout());
  }

  public static SelectablePanel wrap(JComponent component) {
    SelectablePanel panel = new SelectablePanel();
    panel.add(component, BorderLayout.CENTER);
    panel.setOpaque(component.isOpaque());
    return panel;
  }

  public void setSelectionColor(Color color) {
    selectionColor = color;
    repaint();
  }

  public void setSelectionArc(int arc) {
    selectionArc = arc;
  }

  public void setSelectionInsets(Insets insets) {
    selectionInsets = insets;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (selectionColor == null) return;
    g.setColor(selectionColor);
    g.fillRoundRect(selectionInsets.left, selectionInsets.top,
                    getWidth() - selectionInsets.left - selectionInsets.right,
                    getHeight() - selectionInsets.top - selectionInsets.bottom, selectionArc, selectionArc);
  }
}

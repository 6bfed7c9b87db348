// Stand-in for the IDE platform's HelpTooltip (host code, not served): a tooltip's title,
// description and alignment, and its panel, built by createTipPanel, which subclasses may replace;
// a mouse listener on the panel tells whether the pointer is over it. Installed on a component, the
// tooltip is shown as the component's Swing tooltip (its description).
package com.intellij.ide;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.function.Supplier;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class HelpTooltip {
  public enum Alignment { BOTTOM }

  protected Supplier<String> title;
  protected String description;
  private Alignment alignment = Alignment.BOTTOM;
  private boolean overTip;

  public HelpTooltip setLocation(Alignment alignment) {
    this.alignment = alignment;
    return this;
  }

  public HelpTooltip setTitle(String title) {
    this.title = title == null ? null : () -> title;
    return this;
  }

  public HelpTooltip setDescription(String description) {
    this.description = description;
    return this;
  }

  /** Shows this tooltip for [component], in place of the one it had. */
  public void installOn(JComponent component) {
    component.putClientProperty(HelpTooltip.class, this);
    component.setToolTipText(description);
  }

  /** Removes the tooltip installed on [component]. */
  public static void dispose(JComponent component) {
    if (component.getClientProperty(HelpTooltip.class) == null) return;
    component.putClientProperty(HelpTooltip.class, null);
    component.setToolTipText(null);
  }

  /** Hides the tooltip that [component] shows. */
  public static void hide(JComponent component) {
    ToolTipManager.sharedInstance().mouseExited(new MouseEvent(component, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
  }

  /** The tooltip's content: the title above the description. */
  public JPanel createTipPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    if (title != null) panel.add(new JLabel(title.get()));
    if (description != null) panel.add(new JLabel("<html>" + description + "</html>"));
    panel.addMouseListener(createIsOverTipMouseListener());
    return panel;
  }

  /** Whether the tooltip hides when the pointer leaves its owner, even for the tooltip itself. */
  protected boolean shouldForceHiding() {
    return !overTip;
  }

  protected MouseListener createIsOverTipMouseListener() {
    return new IsOverTipMouseListener();
  }

  protected class IsOverTipMouseListener extends MouseAdapter {
    public IsOverTipMouseListener() {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
      overTip = true;
    }

    @Override
    public void mouseExited(MouseEvent e) {
      overTip = false;
    }
  }
}

// Stand-in for the IDE platform's inline banner (host code, not served): a text with action links and
// an optional close link.
package com.intellij.ui;

import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InlineBanner extends JPanel {
  private final JLabel close = new JLabel("×");
  private Runnable closeAction;

  public InlineBanner(String text, EditorNotificationPanel.Status status) {
    super(new FlowLayout(FlowLayout.LEFT));
    add(new JLabel(text));
    close.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (closeAction != null) closeAction.run();
      }
    });
    add(close);
  }

  public InlineBanner addAction(String name, Runnable action) {
    JLabel link = new JLabel(name);
    link.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        action.run();
      }
    });
    add(link);
    return this;
  }

  public InlineBanner setCloseAction(Runnable action) {
    closeAction = action;
    return this;
  }

  public InlineBanner showCloseButton(boolean show) {
    close.setVisible(show);
    return this;
  }
}

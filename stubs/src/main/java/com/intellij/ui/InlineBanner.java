// Stand-in for the IDE platform's inline banner (host code, not served): a text with action links and
// an optional close link.
package com.intellij.ui;

import com.intellij.ui.components.ActionLink;
import java.awt.FlowLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InlineBanner extends JPanel {
  private Runnable closeAction;
  private final ActionLink close = new ActionLink("×", e -> {
    if (closeAction != null) closeAction.run();
  });

  public InlineBanner(String text, EditorNotificationPanel.Status status) {
    super(new FlowLayout(FlowLayout.LEFT));
    add(new JLabel(text));
    add(close);
  }

  public InlineBanner addAction(String name, Runnable action) {
    add(new ActionLink(name, e -> action.run()));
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

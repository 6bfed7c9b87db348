// Stand-in for the IDE platform's LoadingDecorator (host code, not served): a component that shows
// a loading text over its content while loading, once the loading has lasted the given delay.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class LoadingDecorator {
  private final JPanel panel = new JPanel(new BorderLayout());
  private final JLabel loadingLabel = new JLabel("", SwingConstants.CENTER);
  private final Timer timer;

  public LoadingDecorator(JComponent content, Disposable parent, int startDelayMs) {
    panel.add(loadingLabel, BorderLayout.NORTH);
    panel.add(content, BorderLayout.CENTER);
    loadingLabel.setVisible(false);
    timer = new Timer(Math.max(startDelayMs, 0), e -> loadingLabel.setVisible(true));
    timer.setRepeats(false);
  }

  public JComponent getComponent() {
    return panel;
  }

  public void setLoadingText(String text) {
    loadingLabel.setText(text);
  }

  public void startLoading(boolean takeSnapshot) {
    timer.restart();
  }

  public void stopLoading() {
    timer.stop();
    loadingLabel.setVisible(false);
  }
}

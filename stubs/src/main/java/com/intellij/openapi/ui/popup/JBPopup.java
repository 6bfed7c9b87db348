// Stand-in for the IDE platform's popup (host code, not served).
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.ui.awt.RelativePoint;
import java.awt.Component;
import java.awt.Dimension;
import javax.swing.JComponent;

/**
 * Declares only part of the platform's JBPopup methods.
 */
public interface JBPopup extends Disposable, LightweightWindow {
  JComponent getContent();
  void show(RelativePoint point);
  void showInCenterOf(Component component);
  void showUnderneathOf(Component component);
  void showInBestPositionFor(DataContext dataContext);
  void cancel();
  boolean isVisible();
  boolean isDisposed();
  void addListener(JBPopupListener listener);
  void removeListener(JBPopupListener listener);
  void setSize(Dimension size);
  Dimension getSize();
}

/*
 * Hyperlink listener built from a SubscriptionPanel, a shared AtomicBoolean for visibility and a
 * details editor pane. Swing calls hyperlinkUpdate for each entered, exited and activated link
 * event.
 */
package com.intellij.ide.consent;

import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class ToggleHyperlinkListener implements HyperlinkListener {
  public ToggleHyperlinkListener(SubscriptionPanel panel, AtomicBoolean visible, JEditorPane details) {}
  @Override public void hyperlinkUpdate(HyperlinkEvent e) {}
}

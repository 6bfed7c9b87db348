/*
 * Hyperlink listener for a ConsentPanel's editor pane; Swing calls hyperlinkUpdate for entered,
 * exited and activated link events.
 */
package com.intellij.ide.consent2;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HyperlinkHandler implements HyperlinkListener {
  public HyperlinkHandler(ConsentPanel panel, JEditorPane pane) {}
  @Override public void hyperlinkUpdate(HyperlinkEvent e) {}
}

/*
 * A Swing hyperlink listener made for a SharingSettingsPanel2; hyperlinkUpdate takes no action on
 * any event.
 */
package com.intellij.ide.sharing.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HintLinkListener implements HyperlinkListener {
  HintLinkListener(SharingSettingsPanel2 panel) {}

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
  }
}

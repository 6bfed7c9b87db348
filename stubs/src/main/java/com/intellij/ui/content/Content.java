// Stand-in for the IDE platform's tool-window content (host code, not served): one tab.
package com.intellij.ui.content;

import javax.swing.JComponent;

public interface Content {
  JComponent getComponent();
  String getDisplayName();
}

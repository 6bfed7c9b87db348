/*
 * JPanel built from a key and a consent2 ActionContext, not this package's ActionContext.
 */
package com.intellij.ide.consent;

import com.intellij.ide.consent2.ActionContext;
import javax.swing.JPanel;

public class ConsentInfoPanel extends JPanel {
  public ConsentInfoPanel(long key, ActionContext context) {}
}

/*
 * Swing AbstractAction taking HelpActions and a name, which the superclass uses as the action's
 * label.
 */
package com.intellij.ide.remote2;

import javax.swing.AbstractAction;
import java.awt.event.ActionEvent;

public class OpenHelpAction extends AbstractAction {
  public OpenHelpAction(HelpActions actions, String name) {
    super(name);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }
}

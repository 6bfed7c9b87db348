/*
 * Swing AbstractAction built from HelpActions, labelled with the name it passes to the superclass.
 */
package com.intellij.ide.remote2;

import javax.swing.AbstractAction;
import java.awt.event.ActionEvent;

public class SettingsAction extends AbstractAction {
  public SettingsAction(HelpActions actions, String name) {
    super(name);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }
}

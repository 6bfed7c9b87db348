/*
 * JPanel constructed from a long key and a Connection.
 */
package com.intellij.ide.consent;

import javax.swing.JPanel;

public class ActionPanel extends JPanel {
  public ActionPanel(long key, Connection connection) {}
}

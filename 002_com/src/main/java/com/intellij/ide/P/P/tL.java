/*
 * JPanel constructed from a long key and an a handler.
 */
package com.intellij.ide.P.P;

import javax.swing.JPanel;

public class tL extends JPanel {
  public tL(long key, com.intellij.ide.P.P.P.a handler) {}
}

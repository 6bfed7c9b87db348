/*
 * Abstract generic JPanel with a shared static string array from t, and an abstract P(long) for
 * subclasses.
 */
package com.intellij.ide.P.P.t;

import javax.swing.JPanel;

public abstract class c<T> extends JPanel {
  private static String[] guard;

  protected c(T model, long key, char keyPart) {}

  public static String[] t() { return guard; }

  abstract void P(long key);
}

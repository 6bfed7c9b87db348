/*
 * Abstract generic base; each subclass supplies the JPanel returned by t_8(key).
 */
package com.intellij.ide.P.P.t;

import javax.swing.JPanel;

public abstract class Y<T> {
  protected Y(long key, char keyPart, T model, String title) {}

  abstract JPanel t_8(long key);
}

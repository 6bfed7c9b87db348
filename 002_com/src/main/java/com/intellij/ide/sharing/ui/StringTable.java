/*
 * A Swing panel holding a state of type S for subclasses; refresh does nothing, current returns
 * null.
 */
package com.intellij.ide.sharing.ui;

import javax.swing.JPanel;

abstract class StringTable<S> extends JPanel {
  protected final S state;

  protected StringTable(S state, long key, char salt) {
    this.state = state;
  }

  void refresh(long key) {
  }

  static String[] current() {
    return null;
  }
}

/*
 * Offers a static current() whose result is null, not a string array.
 */
package com.intellij.ide.sharing.ui;

final class ControlFlags {
  static String[] current() {
    return null;
  }
}

/*
 * message hands back the key itself, with params unused, so callers see raw keys.
 */
package com.intellij.ide.sharing.ui;

final class SharingBundle {
  static String message(String key, Object... params) {
    return key;
  }
}

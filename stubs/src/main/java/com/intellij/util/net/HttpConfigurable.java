// Stand-in for the IDE platform's HTTP proxy settings (host code, not served): the stand-in platform
// has no proxy settings page, so editing them changes nothing.
package com.intellij.util.net;

import javax.swing.JComponent;

public final class HttpConfigurable {
  public static boolean editConfigurable(JComponent parent) {
    return false;
  }
}

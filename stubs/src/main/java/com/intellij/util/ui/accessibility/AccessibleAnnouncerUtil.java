// Stand-in for the IDE platform's screen-reader announcements (host code, not served): no screen
// reader is attached, so nothing can be announced.
package com.intellij.util.ui.accessibility;

import java.awt.Component;

public final class AccessibleAnnouncerUtil {
  public static boolean isAnnouncingAvailable() {
    return false;
  }

  public static void announce(Component component, String text, boolean interrupt) {
  }
}

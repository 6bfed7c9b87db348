// Stand-in for the IDE platform's AppUIUtil (host code, not served): the application icon, a blank
// placeholder of the asked size (the art is not to be had).
package com.intellij.ui;

import com.intellij.icons.EmptyIcon;
import com.intellij.ui.scale.ScaleContext;
import javax.swing.Icon;

public final class AppUIUtil {
  private AppUIUtil() {
  }

  public static Icon loadApplicationIcon(ScaleContext context, int size) {
    return new EmptyIcon(size);
  }
}

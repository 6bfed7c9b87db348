// Stand-in for the IDE platform's plugin logos (host code, not served): the art is not to be had, so
// each logo is a blank placeholder of the asked size.
package com.intellij.ide.plugins.newui;

import com.intellij.icons.EmptyIcon;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import javax.swing.Icon;

public final class PluginLogoApi {
  private PluginLogoApi() {
  }

  public static Icon getIcon(IdeaPluginDescriptor descriptor, int width, int height, Object project) {
    return new EmptyIcon(Math.max(width, height));
  }
}

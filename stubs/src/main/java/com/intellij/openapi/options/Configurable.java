// Stand-in for the IDE platform's settings-page interfaces (host code, not served): a page builds
// its component, tells whether it differs from the settings, applies and resets them. A page may
// also offer a component for the top of the settings dialog.
package com.intellij.openapi.options;

import java.awt.Component;
import javax.swing.JComponent;

public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  default String getHelpTopic() { return null; }

  interface TopComponentController {
    void setLeftComponent(Component component);

    void showProgress(boolean start);
  }

  interface TopComponentProvider {
    Component getCenterComponent(TopComponentController controller);
  }
}

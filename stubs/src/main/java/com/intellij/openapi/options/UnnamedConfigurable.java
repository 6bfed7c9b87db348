// Stand-in for the IDE platform's settings-page base interface (host code, not served): a page
// builds its component, tells whether it differs from the settings, applies and resets them.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface UnnamedConfigurable {
  JComponent createComponent();

  boolean isModified();

  void apply();

  default void reset() {}

  default void disposeUIResources() {}
}

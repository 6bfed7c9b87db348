// Stand-in for the IDE platform's settings-page interfaces (host code, not served): a page builds
// its component, tells whether it differs from the settings, applies and resets them. A page may
// also offer a component for the top of the settings dialog, and carry markers for the window.
package com.intellij.openapi.options;

import java.awt.Component;

public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  default String getHelpTopic() { return null; }

  /** What a page's top component may ask of the settings window. */
  interface TopComponentController {
    void setLeftComponent(Component component);

    void showProgress(boolean start);

    default void showProject(boolean hasProject) {}
  }

  interface TopComponentProvider {
    default boolean isAvailable() { return true; }

    Component getCenterComponent(TopComponentController controller);
  }

  /** A page that may be a project page or an application page. */
  interface VariableProjectAppLevel {
    boolean isProjectLevel();
  }

  /** A page that scrolls itself. */
  interface NoScroll {
  }

  /** A page without the window's margin. */
  interface NoMargin {
  }

  /** A page that tells whether it stands for a page of the given class. */
  interface ClassCastChecker {
    <T> boolean tryToCast(Class<T> type);
  }
}

// Stand-in for the IDE platform's settings-page interfaces (host code, not served): a named page,
// the component it may offer for the top of the settings window, and the markers a page carries.
package com.intellij.openapi.options;

import java.awt.Component;

public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  default String getHelpTopic() { return null; }

  /** What a page's top component may ask of the settings window. */
  interface TopComponentController {
    void setLeftComponent(Component component);

    void showProgress(boolean start);

    void showProject(boolean hasProject);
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

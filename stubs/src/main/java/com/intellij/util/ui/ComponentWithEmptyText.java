// Stand-in for the IDE platform's components with an empty-state text (host code, not served).
package com.intellij.util.ui;

public interface ComponentWithEmptyText {
  StatusText getEmptyText();
}

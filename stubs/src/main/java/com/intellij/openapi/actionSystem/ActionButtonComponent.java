// Stand-in for the IDE platform's action button (host code, not served): the states a toolbar
// button paints itself in.
package com.intellij.openapi.actionSystem;

public interface ActionButtonComponent {
  int NORMAL = 0;
  int POPPED = 1;
  int PUSHED = -1;
  int SELECTED = 2;

  int getPopState();
}

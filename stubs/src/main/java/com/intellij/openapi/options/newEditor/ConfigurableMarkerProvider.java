// Stand-in for the IDE platform's settings-tree marker (host code, not served).
package com.intellij.openapi.options.newEditor;

public interface ConfigurableMarkerProvider {
  String getMarkerText();

  void setMarkerText(String text);
}

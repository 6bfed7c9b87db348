// Stand-in for the IDE platform's searchable settings page (host code, not served).
package com.intellij.openapi.options;

public interface SearchableConfigurable extends Configurable {
  String getId();
}

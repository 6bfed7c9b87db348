// Stand-in for the IDE platform's settings window interfaces (host code, not served): the project a
// page belongs to and the marker text the settings tree shows beside a page.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.project.Project;

public interface ConfigurableProjectProvider {
  Project getProject();
}

/*
 * Class constructed from a long key and a project name; ErrorDialogReporter takes one.
 */
package com.intellij.ide.P.remotefile;

public class ProjectNameDescriptor {
  public ProjectNameDescriptor(long key, String projectName) {}
}

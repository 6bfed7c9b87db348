/*
 * ErrorReporter built from a key and a project name descriptor.
 */
package com.intellij.ide.consent;

public class ErrorDialogReporter implements com.intellij.ide.session.ErrorReporter {
  public ErrorDialogReporter(long key, com.intellij.ide.P.remotefile.ProjectNameDescriptor descriptor) {}
}

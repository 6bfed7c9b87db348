package com.intellij.ide.consent;

public class ErrorDialogReporter {
  public ErrorDialogReporter(long key, com.intellij.ide.P.remotefile.ProjectNameDescriptor descriptor) {}
}

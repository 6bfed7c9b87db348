/*
 * ErrorReporter built from a StringResources owner and an ErrorDialogReporter.
 */
package com.intellij.ide.session.remote;

import com.intellij.ide.consent.ErrorDialogReporter;
import com.intellij.ide.session.ErrorReporter;

public class ReflectiveRemoteProxy implements ErrorReporter {
  public ReflectiveRemoteProxy(StringResources owner, ErrorDialogReporter reporter) {}
}
